/*
 * Gson fills the images key into ImageData, exposed as getImageData.
 */
package com.rentalio.smartalbum.domain.repository.model.instagram;

public class InstagramImage {
    ImageData images;

    public ImageData getImageData() {
        return images;
    }
}
