/*
 * Contract for deleting an album by id; failure carries a message.
 */
package com.rentalio.smartalbum.domain.interactor;

public interface DeleteAlbumInteractor {
    void deleteAlbum(String albumId, Callback callback);


    public interface Callback {
        void onSuccess();
        void onError(String errorMessage);
    }
}
