package com.rentalio.smartalbum.ui.presenter;

import com.rentalio.smartalbum.ui.view.NavigationDrawerView;

/**
 * Loads the notifications shown in the main screen's drawer.
 */
public interface NavigationDrawerPresenter {

    void setView(NavigationDrawerView view);

    void getNotifications();
}
