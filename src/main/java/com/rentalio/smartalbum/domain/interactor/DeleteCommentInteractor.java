package com.rentalio.smartalbum.domain.interactor;

/**
 * Deletes a comment, identified by album and comment id, with a list position.
 */
public interface DeleteCommentInteractor {
    void deleteComment(int poisition, String albumId, String commentId, Callback callback);


    /**
     * Success reports an int; failure reports a message string.
     */
    public interface Callback {
        void onSuccess(int commentId);

        void onError(String message);
    }
}
