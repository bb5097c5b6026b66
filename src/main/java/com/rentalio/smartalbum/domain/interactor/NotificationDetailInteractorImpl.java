/*
 * Fetches the album for a share id through a NotificationDetail source. getDetail stores the share
 * id and callback and passes this object to the interactor executor; run() calls
 * onNotificationDetail with the stored id and this object as the NotificationListener. Failures
 * reach the callback through a Runnable on the main-thread executor.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.NotificationListener;
import com.rentalio.smartalbum.domain.model.CreatedAlbum;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class NotificationDetailInteractorImpl extends AbstractInteractor implements NotificationDetailInteractor, NotificationListener {

    private Callback callback;
    private NotificationDetail notificationDetail;
    private String shareId;

    public NotificationDetailInteractorImpl(InteractorExecutor interactorExecutor,
                                            MainThreadExecutor mainThreadExecutor, NotificationDetail notificationDetail) {
        super(interactorExecutor, mainThreadExecutor);
        this.notificationDetail = notificationDetail;
    }

    @Override
    public void run() {
        notificationDetail.onNotificationDetail(shareId,this);
    }

    @Override
    public void onNotificationDetail(CreatedAlbum album) {
        // Unlike onFail, the album is passed straight to the callback on whatever thread calls
        // this method, without the main-thread executor.
        callback.onAlbum(album);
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
    public void getDetail(String shareId, Callback callback) {
        this.shareId = shareId;
        this.callback = callback;
        // Fields are set first because run() and both result methods read them.
        getInteractorExecutor().run(this);
    }

    public interface NotificationDetail {
        void onNotificationDetail(String shareId, NotificationListener notificationListener);
    }
}
