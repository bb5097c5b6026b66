/*
 * Loads notifications from a NotificationRepository and reports them to a
 * GetNotificationInteractor callback. execute keeps the callback and passes this object to the
 * interactor executor; run() calls getNotifications with this object as the OnCompleteListener. A
 * GetAlbumsException thrown there, or a later onError from the repository, each becomes
 * callback.onError posted on the main-thread executor.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.OnCompleteListener;
import com.rentalio.smartalbum.domain.repository.NotificationRepository;
import com.rentalio.smartalbum.domain.repository.exception.GetAlbumsException;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

import java.util.List;

public class GetNotificationsInteractorImpl<T> extends AbstractInteractor implements GetNotificationInteractor, OnCompleteListener<T> {

    private Callback callback;
    private NotificationRepository notificationRepository;

    public GetNotificationsInteractorImpl(InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor, NotificationRepository notificationRepository) {
        super(interactorExecutor, mainThreadExecutor);
        this.notificationRepository = notificationRepository;
    }

    @Override
    public void run() {
        // Only GetAlbumsException is caught here; the thrown case reports through the same
        // callback method as the listener's onError.
        try {
            notificationRepository.getNotifications(this);
        } catch (GetAlbumsException e) {
            getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                }
            });
        }
    }

    @Override
    public void execute(Callback callback) {
        this.callback = callback;
        getInteractorExecutor().run(this);
    }

    /**
     * The second string, named as a new-notification count, is forwarded unchanged to the
     * callback's nextPage method, after the list is delivered in the same Runnable.
     */
    @Override
    public void onComplete(final List<T> notifications, final String newNotificationCount) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onNotifications(notifications);
                callback.nextPage(newNotificationCount);
            }
        });
    }

    @Override
    public void onError() {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onError();
            }
        });
    }

}
