/*
 * Contract for replacing the text of a comment, identified by album id and numeric comment id.
 */
package com.rentalio.smartalbum.domain.interactor;

public interface EditCommentInteractor {
    void editComment(String albumId, int commentId, String newComment, Callback callback);


    public interface Callback {
        void onSuccess();
        void onError(String message);
    }
}
