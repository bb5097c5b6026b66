/*
 * Sends a like request for an album through a LikeAlbum source. likeAlbum stores the album id,
 * flag and callback, then hands this object to the interactor executor; run() passes them with
 * this object as the LikeAlbumListener to onAlbumLike. onSuccess and onFail each call the stored
 * callback from a Runnable on the main-thread executor.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.LikeAlbumListener;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class LikeAlbumInteractorImpl extends AbstractInteractor implements LikeAlbumInteractor, LikeAlbumListener {

    private Callback callback;
    private LikeAlbum likeAlbum;
    private String albumId;
    private int flag;

    public LikeAlbumInteractorImpl(InteractorExecutor interactorExecutor,
                                   MainThreadExecutor mainThreadExecutor, LikeAlbum likeAlbum) {
        super(interactorExecutor, mainThreadExecutor);
        this.likeAlbum = likeAlbum;
    }

    @Override
    public void run() {
        // The flag is passed through unchanged; this class gives it no meaning of its own.
        likeAlbum.onAlbumLike(albumId, flag, this);
    }

    @Override
    public void onSuccess(final String albumId, final int totalLikes) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(albumId, totalLikes);
            }
        });
    }

    @Override
    public void onFail(final String albumId) {
        // On failure only the album id comes back, no message, so the callback's onError
        // identifies which album failed.
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(albumId);
            }
        });
    }

    @Override
    public void likeAlbum(String albumId, int flag, Callback callback) {
        this.albumId = albumId;
        this.callback = callback;
        this.flag = flag;
        getInteractorExecutor().run(this);
    }

    public interface LikeAlbum {
        void onAlbumLike(String albumId, int flag, LikeAlbumListener apiListener);
    }
}
