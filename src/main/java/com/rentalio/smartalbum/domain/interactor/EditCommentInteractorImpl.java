/*
 * Edits a comment by storing the album id, numeric comment id, new text and callback, handing this
 * interactor to the interactor executor, and having run() pass them to an EditComment delegate
 * with itself as ApiListener. The ApiResponse is ignored on success. Success, or the failure
 * message, is delivered through the main-thread executor.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.ApiResponse;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class EditCommentInteractorImpl extends AbstractInteractor implements EditCommentInteractor, ApiListener<ApiResponse> {

    private String albumId,newComment;
    /**
     * The comment id is an int here, while DeleteCommentInteractorImpl holds its comment id as a
     * String.
     */
    private int commentId;
    private Callback callback;
    private EditComment editComment;
    public EditCommentInteractorImpl(InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor,EditComment editComment) {
        super(interactorExecutor, mainThreadExecutor);
        this.editComment = editComment;
    }
    @Override
    public void run() {
        editComment.onEditComment(albumId,commentId,newComment,this);
    }

    @Override
    public void onSuccess(final ApiResponse response) {
        getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
               callback.onSuccess();
                }
           });
    }

    @Override
    public void onFail(final String message) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(message);
            }
        });
    }



    @Override
    public void editComment(String albumId, int commentId, String newComment, Callback callback) {
        // All four fields are set before the executor call because run() reads them.
        this.albumId = albumId;
        this.newComment = newComment;
        this.commentId = commentId;
        this.callback = callback;
        getInteractorExecutor().run(this);
    }

    public interface EditComment{
        void onEditComment(String albumId, int commentId, String newComment, ApiListener apiListener);
    }

}
