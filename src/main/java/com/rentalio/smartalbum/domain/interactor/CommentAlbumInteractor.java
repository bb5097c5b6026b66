/*
 * Contract for posting a comment on an album; success yields the new comment's numeric id.
 */
package com.rentalio.smartalbum.domain.interactor;

public interface CommentAlbumInteractor {
    void commentAlbum(String albumId, String comment, Callback callback);


    public interface Callback {
        void onSuccess(int commentId);
        void onError(String message);
    }
}
