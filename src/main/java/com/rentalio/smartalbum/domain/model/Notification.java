/*
 * Describes one album share as Gson parses it: sender and receiver emails and avatars, the share
 * time, the share id and an integer status. Status is the only field with a setter. The receiver
 * fields have no getters; the parcel wrappers in this package set and read all fields directly
 * because they are package-private.
 */
package com.rentalio.smartalbum.domain.model;

import com.google.gson.annotations.SerializedName;

public class Notification {

    @SerializedName("sender_email")
    String senderEmail;

    @SerializedName("share_time")
    String sharedTime;

    @SerializedName("sender_avatar")
    String senderAvatar;

    @SerializedName("share_id")
    String shareId;

    @SerializedName("receiver_avatar")
    String receiverAvatar;

    @SerializedName("receiver_email")
    String receiverEmail;

    @SerializedName("status")
    int status;

    public String getSenderEmail() {
        return senderEmail;
    }

    public String getShareId() {
        return shareId;
    }

    public String getSharedTime() {
        return sharedTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }
}
