package com.rentalio.smartalbum.domain.interactor;

/**
 * Deletes a comment, identified by album and comment id, with a list position.
 */
public interface DeleteCommentInteractor {
    void deleteComment(int position, String albumId, String commentId, Callback callback);


    /**
     * Success reports the position passed in; failure reports a message string.
     */
    public interface Callback {
        void onSuccess(int position);

        void onError(String message);
    }
}
