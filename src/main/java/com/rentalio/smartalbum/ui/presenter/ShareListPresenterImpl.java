/*
 * Makes its own share-list interactor on a ThreadExecutor with main-thread delivery. Each request
 * passes a fresh anonymous callback that reads the view field when the answer arrives, not the
 * view that was set at request time. A listing shows and hides the loader around the request,
 * while a block does neither.
 */
package com.rentalio.smartalbum.ui.presenter;

import android.content.Context;

import com.rentalio.smartalbum.domain.interactor.ShareListInteractor;
import com.rentalio.smartalbum.domain.interactor.ShareListInteractorImpl;
import com.rentalio.smartalbum.domain.model.Share;
import com.rentalio.smartalbum.domain.repository.api.ShareListApi;
import com.rentalio.smartalbum.executor.MainThreadExecutorImpl;
import com.rentalio.smartalbum.executor.ThreadExecutor;
import com.rentalio.smartalbum.ui.view.ShareActivityView;

import java.util.List;

/**
 * Lists an album's shares and blocks one. The interactor reports a block with a null list, so the
 * block has its own callback; the view is dropped in onViewDestroy, after which answers are
 * ignored.
 */
public class ShareListPresenterImpl implements ShareListPresenter {

    private ShareActivityView view;
    private ShareListInteractor shareListInteractor;

    public ShareListPresenterImpl(Context context) {
        shareListInteractor = new ShareListInteractorImpl(new ThreadExecutor(), new MainThreadExecutorImpl(),
                new ShareListApi(context));
    }

    @Override
    public void setView(ShareActivityView view) {
        this.view = view;
    }

    @Override
    public void getSharesList(String albumId) {
        if (view != null) {
            view.showLoading();
        }
        shareListInteractor.execute(albumId, new ShareListInteractor.Callback() {
            @Override
            public void onSuccess(List<Share> shares) {
                if (view != null) {
                    view.hideLoading();
                    // The shares go to the view as received; nothing is kept here.
                    view.add(shares);
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.hideLoading();
                    view.onError(error);
                }
            }
        });
    }

    @Override
    public void blockShares(String shareId) {
        // No loader is shown for a block, which is why neither callback below hides one.
        shareListInteractor.blockShares(shareId, new ShareListInteractor.Callback() {
            @Override
            public void onSuccess(List<Share> shares) {
                if (view != null) {
                    // The shares argument is ignored here; only the success is reported.
                    view.onBlockSuccess();
                }
            }

            @Override
            public void onError(String error) {
                // A failed block reaches the same view.onError as a failed listing.
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }

    @Override
    public void onViewDestroy() {
        // Later callbacks see null and return without touching the view.
        view = null;
    }
}
