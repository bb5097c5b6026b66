package com.rentalio.smartalbum.domain.interactor;

/**
 * Deletes the images named in jsonIds from the given album.
 */
public interface DeleteAlbumImagesInteractor {
    void deleteAlbumImages(String albumId, String jsonIds, Callback callback);

    /**
     * Success has no payload; failure reports a message string.
     */
    public interface Callback {
        void onSuccess();
        void onError(String message);
    }
}
