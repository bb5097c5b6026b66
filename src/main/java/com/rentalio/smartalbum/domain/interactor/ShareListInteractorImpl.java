/*
 * Handles two requests through one run(). execute loads an album's shares, and blockShares blocks
 * one share; the isBlockShares flag tells run which GetShareList method to call. Listing results
 * arrive through onComplete or onError and are posted to the main-thread executor. Block results
 * arrive through onSuccess or onFail and reach the callback directly. Both requests use the single
 * callback field, so whichever callback was stored last receives the result.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.listener.OnCompleteListener;
import com.rentalio.smartalbum.domain.model.Share;
import com.rentalio.smartalbum.domain.model.SignupResponse;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

import java.util.List;

public class ShareListInteractorImpl extends AbstractInteractor implements ShareListInteractor, ApiListener<SignupResponse>, OnCompleteListener<Share> {
    /**
     * Set to true by blockShares and cleared by run after the block request is issued, so a later
     * execute call takes the listing branch again.
     */
    private boolean isBlockShares = false;

    private ShareListInteractor.Callback callback;

    private GetShareList shareListInterface;

    private String albumId;
    private String shareId;

    public interface GetShareList {
        void getShareList(String albumId, OnCompleteListener<Share> onCompleteListener);

        void onBlockShares(String shareId, ApiListener apiListener);
    }

    public ShareListInteractorImpl(InteractorExecutor threadExecutor, MainThreadExecutor mainThreadExecutor, GetShareList shareListInterface) {
        super(threadExecutor, mainThreadExecutor);
        this.shareListInterface = shareListInterface;
    }

    // Executed by the interactor executor, off the main thread.
    @Override
    public void run() {
        if (!isBlockShares) {
            shareListInterface.getShareList(albumId, this);
        } else {
            shareListInterface.onBlockShares(shareId, this);
            isBlockShares = false;
        }
    }

    @Override
    public void execute(String albumId, Callback callback) {
        this.albumId = albumId;
        this.callback = callback;
        this.getInteractorExecutor().run(this);
    }

    @Override
    public void onComplete(final List<Share> albums, String nextCursor) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(albums);
            }
        });
    }

    @Override
    public void onError() {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // onError brings no detail with it, so a fixed message is sent instead.
                callback.onError("OOPS! Please try later.");
            }
        });
    }

    @Override
    public void blockShares(String shareId, Callback callback) {
        this.shareId = shareId;
        this.callback = callback;
        this.isBlockShares = true;
        getInteractorExecutor().run(this);
    }

    @Override
    public void onSuccess(SignupResponse response) {
        // A successful block produces no share list, so null is passed, and callers of onSuccess
        // must handle a null list.
        callback.onSuccess(null);
    }

    @Override
    public void onFail(String errMsg) {
        callback.onError(errMsg);
    }
}
