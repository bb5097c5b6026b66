package com.rentalio.smartalbum.ui.view;

import com.rentalio.smartalbum.domain.model.Notification;

import java.util.List;

/**
 * The main screen's drawer: the notification list and badge, and the prompt for an account that is
 * not activated yet.
 */
public interface NavigationDrawerView {

    void updateNotificationsCount(List<Notification> notifications);

    void onAccountNotActivated();

    void showNewNotificationCount(String newNotificationCount);
}
