/*
 * Holds the notification list as Gson parses it, together with an error flag, a message, an
 * activation flag from activate_status and the new-notification count from new_notifications,
 * which is kept as a string. Only the list, the activation flag and the count have getters.
 */
package com.rentalio.smartalbum.domain.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationResponse {

    private boolean error;
    private String message;
    private List<Notification> notifications;

    @SerializedName("activate_status")
    private boolean activateStatus;

    @SerializedName("new_notifications")
    private String unreadNotificationCount;

    public List<Notification> getNotifications() {
        return notifications;
    }

    public boolean isActivateStatus() {
        return activateStatus;
    }

    public String getUnreadNotificationCount() {
        return unreadNotificationCount;
    }
}
