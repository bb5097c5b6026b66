/*
 * Deletes a comment by storing its list position, album id, comment id and callback, handing this
 * interactor to the interactor executor, and having run() pass all four to a DeleteComment
 * delegate with itself as ApiListener. The delegate answers with an Integer position, which is
 * posted to the callback through the main-thread executor. Any failure message is posted the same
 * way.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class DeleteCommentInteractorImpl extends AbstractInteractor implements DeleteCommentInteractor, ApiListener<Integer> {

    private String albumId,commentId;
    private int position;
    private Callback callback;
    private DeleteComment deleteComment;
    public DeleteCommentInteractorImpl(InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor,DeleteComment deleteComment) {
        super(interactorExecutor, mainThreadExecutor);
        this.deleteComment = deleteComment;
    }
    @Override
    public void run() {
        deleteComment.onDeleteComment(position,albumId,commentId,this);

    }

    /**
     * The parameter shadows the position field, so the callback gets the value the delegate
     * reports, not the stored one. That value is unboxed to int, so a null would throw
     * NullPointerException.
     */
    @Override
    public void onSuccess(final Integer position) {
       getMainThreadExecutor().execute(new Runnable() {
           @Override
           public void run() {
               callback.onSuccess(position);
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



    /**
     * The position is stored in the field that run() reads.
     */
    @Override
    public void deleteComment(int position, String albumId, String commentId, Callback callback) {
        this.albumId = albumId;
        this.position = position;
        this.commentId = commentId;
        this.callback = callback;
        getInteractorExecutor().run(this);
    }
    public interface DeleteComment{
        void onDeleteComment(int position, String albumId, String commentId,  ApiListener apiListener);
    }

}
