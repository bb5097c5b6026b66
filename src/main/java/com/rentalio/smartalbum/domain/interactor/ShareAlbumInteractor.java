/*
 * Contract for sharing an album with an email under an integer permission, reporting the resulting
 * share count.
 */
package com.rentalio.smartalbum.domain.interactor;

public interface ShareAlbumInteractor {
    public interface Callback {
        void onSuccess(int shareCount);

        void onError(String error);
    }

    void shareAlbum(String albumId, String email, int sharePermission, Callback callback);
}
