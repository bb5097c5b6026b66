package com.rentalio.smartalbum.ui.presenter;

import com.rentalio.smartalbum.ui.view.NotificationView;

public interface NotificationPreseneter {

    void setView(NotificationView view);

    /**
     * Asks for the album shared under this share id.
     */
    void getNotificationDetail(String shareId);
}
