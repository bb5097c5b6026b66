package com.rentalio.smartalbum.domain.interactor;

/**
 * Deletes the images named in jsonId from the given album.
 */
public interface DeleteAlbumImagesInteractor {
    void deleteAlbumImages(String albumId, String jsonId, Callback callback);

    /**
     * Success has no payload; failure reports a message string.
     */
    public interface Callback {
        void onSuccess();
        void onError(String message);
    }
}
