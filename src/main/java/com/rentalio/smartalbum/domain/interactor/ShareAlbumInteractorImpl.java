/*
 * Shares an album with an email address. shareAlbum stores the album id, email, permission and
 * callback, then schedules run() on the interactor executor. run() passes them, with this
 * interactor as the listener, to a ShareAlbum implementation. The ShareResponse or error message
 * is posted to the main-thread executor, where the Callback receives either the total share count
 * taken from the response or the message.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.ShareResponse;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class ShareAlbumInteractorImpl extends AbstractInteractor implements ShareAlbumInteractor, ApiListener<ShareResponse> {
    private Callback callback;

    private String albumId;
    private String email;
    /**
     * Passed through to ShareAlbum unchanged; this class gives the value no meaning of its own.
     */
    private int sharePermission;

    private ShareAlbum shareAlbum;

    public interface ShareAlbum {
        void onAlbumShare(String albumId, String email, int sharePermission, ApiListener apiListener);
    }

    public ShareAlbumInteractorImpl(InteractorExecutor threadExecutor, MainThreadExecutor mainThreadExecutor, ShareAlbum shareAlbum) {
        super(threadExecutor, mainThreadExecutor);
        this.shareAlbum = shareAlbum;
    }

    // Executed by the interactor executor, off the main thread.
    @Override
    public void run() {
        shareAlbum.onAlbumShare(albumId, email, sharePermission, this);
    }

    @Override
    public void onSuccess(final ShareResponse shareResponse) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Only the total share count is taken from the ShareResponse, and the rest of the
                // response is not forwarded.
                callback.onSuccess(shareResponse.getTotalShares());
            }
        });
    }

    @Override
    public void onFail(final String errMsg) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(errMsg);
            }
        });
    }

    @Override
    public void shareAlbum(String albumId, String email, int sharePermission, Callback callback) {
        this.albumId = albumId;
        this.email = email;
        this.sharePermission = sharePermission;
        this.callback = callback;
        getInteractorExecutor().run(this);
    }
}
