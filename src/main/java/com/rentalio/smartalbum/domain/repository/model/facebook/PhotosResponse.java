/*
 * Wrapper Gson fills from a response whose photos key holds a Photos page; the setter replaces it.
 */
package com.rentalio.smartalbum.domain.repository.model.facebook;

import com.google.gson.annotations.SerializedName;

public class PhotosResponse {

    @SerializedName("photos")
    private Photos mPhotos;

    public Photos getmPhotos() {
        return mPhotos;
    }

    public void setmPhotos(Photos mPhotos) {
        this.mPhotos = mPhotos;
    }
}
