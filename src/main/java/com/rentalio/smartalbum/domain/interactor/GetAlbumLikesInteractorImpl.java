/*
 * Fetches an album's likes through a GetAlbumLikes source. getAlbumLikes records the album id and
 * callback, then hands this object to the interactor executor, whose run() passes the stored id
 * and this object as ApiListener to the source. onSuccess takes the list out of the LikesResponse
 * and onFail forwards the message; both call the stored callback from a Runnable on the
 * main-thread executor.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.LikesResponse;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class GetAlbumLikesInteractorImpl extends AbstractInteractor implements GetAlbumLikesInteractor, ApiListener<LikesResponse> {

    private Callback callback;
    private GetAlbumLikes getAlbumLikes;
    private String albumId;

    public GetAlbumLikesInteractorImpl(InteractorExecutor interactorExecutor,
                                       MainThreadExecutor mainThreadExecutor, GetAlbumLikes getAlbumLikes) {
        super(interactorExecutor, mainThreadExecutor);
        this.getAlbumLikes = getAlbumLikes;
    }

    @Override
    public void run() {
        getAlbumLikes.getAlbumLikes(albumId, this);
    }

    @Override
    public void onSuccess(final LikesResponse response) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response.getLikes());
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
    public void getAlbumLikes(String albumId, Callback callback) {
        this.albumId = albumId;
        this.callback = callback;
        // The id and callback are stored first because run() and the later result handlers read
        // them from fields, not from arguments.
        getInteractorExecutor().run(this);
    }

    public interface GetAlbumLikes {
        void getAlbumLikes(String albumId, ApiListener apiListener);
    }
}
