/*
 * Likes an album with a flag; results name the album id, with its total likes on success.
 */
package com.rentalio.smartalbum.domain.interactor;

public interface LikeAlbumInteractor {

    void likeAlbum(String albumId, int flag, Callback callback);

    interface Callback {
        void onSuccess(String albumId, int totalLikes);

        void onError(String albumId);

    }
}
