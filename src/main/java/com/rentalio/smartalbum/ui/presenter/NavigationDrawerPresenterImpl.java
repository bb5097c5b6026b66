/*
 * Makes its own notifications interactor on a ThreadExecutor with main-thread delivery and passes
 * itself as the callback to each fetch. The callback's three outcomes map to three drawer calls:
 * the list, the new count and the account state. Each call is skipped while no view is set.
 */
package com.rentalio.smartalbum.ui.presenter;

import android.content.Context;

import com.rentalio.smartalbum.domain.interactor.GetNotificationInteractor;
import com.rentalio.smartalbum.domain.interactor.GetNotificationsInteractorImpl;
import com.rentalio.smartalbum.domain.model.Notification;
import com.rentalio.smartalbum.domain.repository.api.NotificationApi;
import com.rentalio.smartalbum.executor.MainThreadExecutorImpl;
import com.rentalio.smartalbum.executor.ThreadExecutor;
import com.rentalio.smartalbum.ui.view.NavigationDrawerView;

import java.util.List;

/**
 * Fetches the notifications and hands the list and the new-notification count to the drawer. A
 * failed fetch, which is also how the server reports an account that is not activated, goes to
 * onAccountNotActivated.
 */
public class NavigationDrawerPresenterImpl implements NavigationDrawerPresenter, GetNotificationInteractor.Callback<Notification> {

    private NavigationDrawerView view;
    private GetNotificationInteractor interactor;

    public NavigationDrawerPresenterImpl(Context context) {
        interactor = new GetNotificationsInteractorImpl<Notification>(new ThreadExecutor(), new MainThreadExecutorImpl(), new NotificationApi(context));
    }

    @Override
    public void setView(NavigationDrawerView view) {
        this.view = view;
    }

    @Override
    public void getNotifications() {
        // The view is not touched here, so a fetch may start before setView; in that case its
        // answers are dropped.
        interactor.execute(this);
    }

    @Override
    public void onNotifications(List<Notification> notifications) {
        if (view != null) {
            view.updateNotificationsCount(notifications);
        }
    }

    @Override
    public void nextPage(String count) {
        if (view != null) {
            view.showNewNotificationCount(count);
        }
    }

    @Override
    public void onError() {
        if (view != null) {
            view.onAccountNotActivated();
        }
    }
}
