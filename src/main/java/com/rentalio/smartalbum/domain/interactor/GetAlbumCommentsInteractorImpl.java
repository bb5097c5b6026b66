/*
 * Fetches an album's comments through a GetAlbumComments source and hands the outcome to the
 * caller's callback. getAlbumComments stores the album id and callback in fields, then passes this
 * object to the interactor executor; run() reads those fields to start the request with this
 * object as the ApiListener. onSuccess unwraps the comment list from the response and onFail
 * forwards the message, each from a Runnable posted to the main-thread executor.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.CommentResponse;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class GetAlbumCommentsInteractorImpl extends AbstractInteractor implements GetAlbumCommentsInteractor, ApiListener<CommentResponse> {

    private Callback callback;
    private GetAlbumComments getAlbumComments;
    private String albumId;

    public GetAlbumCommentsInteractorImpl(InteractorExecutor interactorExecutor,
                                          MainThreadExecutor mainThreadExecutor, GetAlbumComments getAlbumComments) {
        super(interactorExecutor, mainThreadExecutor);
        this.getAlbumComments = getAlbumComments;
    }

    @Override
    public void run() {
        getAlbumComments.onGetAlbumComments(albumId, this);
    }

    @Override
    public void onSuccess(final CommentResponse response) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response.getComments());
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
    public void getAlbumComments(String albumId, Callback callback) {
        // Both fields are set before the hand-off because run() and the result handlers read them;
        // a second call on the same instance replaces them.
        this.albumId = albumId;
        this.callback = callback;
        getInteractorExecutor().run(this);
    }

    public interface GetAlbumComments {
        void onGetAlbumComments(String albumId, ApiListener apiListener);
    }
}
