/*
 * Posts a comment on an album by storing the album id, comment text and callback, handing this
 * interactor to the interactor executor, and having run() call the CommentAlbum delegate with
 * itself as ApiListener. The delegate's Integer result and any failure message reach the callback
 * through the main-thread executor.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class CommentAlbumInteractorImpl extends AbstractInteractor implements CommentAlbumInteractor, ApiListener<Integer> {

    private String albumId,comment;
    private Callback callback;
    private CommentAlbum commentAlbum;
    public CommentAlbumInteractorImpl(InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor,CommentAlbum commentAlbum) {
        super(interactorExecutor, mainThreadExecutor);
        this.commentAlbum = commentAlbum;
    }

    @Override
    public void run() {
        commentAlbum.onAlbumComment(albumId,comment,this);
    }

    @Override
    public void onSuccess(final Integer commentId) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The Integer is unboxed to the callback's int parameter, so a null result would
                // throw NullPointerException inside the posted task.
                callback.onSuccess(commentId);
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
    public void commentAlbum(String albumId, String comment, Callback callback) {
        // All three fields must be set before the executor call, since run() reads them.
        this.albumId = albumId;
        this.callback = callback;
        this.comment = comment;
        getInteractorExecutor().run(this);
    }

    public interface CommentAlbum{
        void onAlbumComment(String albumId, String comment, ApiListener apiListener);
    }

}
