/*
 * Contract for adding a string of image URLs to an album, reporting plain success or failure.
 */
package com.rentalio.smartalbum.domain.interactor;

public interface AddImagesInteractor {
    void addImages(String id, String urls, Callback callback);


    public interface Callback {
        void onSuccess();
        void onError();
    }
}
