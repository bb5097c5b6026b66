/*
 * Contract for creating an album by name; failure carries a message.
 */
package com.rentalio.smartalbum.domain.interactor;

public interface CreatedAlbumInteractor {
    void createAlbum(String albumName, Callback callback);

    public interface Callback {
        void onSuccess();
        void onError(String message);
    }
}
