/*
 * One image variant; Gson fills url from the key of that name.
 */
package com.rentalio.smartalbum.domain.repository.model.instagram;

public class Photo {
    String url;

    public String getUrl() {
        return url;
    }
}
