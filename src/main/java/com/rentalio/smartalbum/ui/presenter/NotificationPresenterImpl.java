/*
 * Builds a notification-detail interactor over NotificationDetailApi and serves as its callback.
 * getNotificationDetail shows the loader and then asks for the shared album. onAlbum and onError
 * hide the loader and report the album or the message. Every view call is skipped when no view is
 * set.
 */
package com.rentalio.smartalbum.ui.presenter;

import android.content.Context;

import com.rentalio.smartalbum.domain.interactor.NotificationDetailInteractor;
import com.rentalio.smartalbum.domain.interactor.NotificationDetailInteractorImpl;
import com.rentalio.smartalbum.domain.model.CreatedAlbum;
import com.rentalio.smartalbum.domain.repository.api.NotificationDetailApi;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;
import com.rentalio.smartalbum.ui.view.NotificationView;

/**
 * Fetches the album behind a notification and shows it, or the server's error, on the view.
 */
public class NotificationPresenterImpl implements NotificationPreseneter, NotificationDetailInteractor.Callback {

    private NotificationView view;
    private NotificationDetailInteractor notificationDetailInteractor;

    public NotificationPresenterImpl(MainThreadExecutor mainThreadExecutor, InteractorExecutor interactorExecutor, Context context) {
        // The interactor executor goes first and the main-thread executor second, the reverse of
        // this constructor's order.
        notificationDetailInteractor = new NotificationDetailInteractorImpl(interactorExecutor, mainThreadExecutor,
                new NotificationDetailApi(context));
    }

    @Override
    public void setView(NotificationView view) {
        this.view = view;
    }

    @Override
    public void getNotificationDetail(String shareId) {
        if (view != null) {
            view.showLoading();
        }
        // The request starts even with no view, so its answer may be dropped.
        notificationDetailInteractor.getDetail(shareId, this);
    }

    @Override
    public void onAlbum(CreatedAlbum album) {
        // Without a view the album is dropped, since nothing else here holds it.
        if (view != null) {
            view.hideLoading();
            view.onSuccess(album);
        }
    }

    @Override
    public void onError(String message) {
        if (view != null) {
            view.hideLoading();
            view.onError(message);
        }
    }
}
