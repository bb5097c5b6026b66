/*
 * Gson model for one share entry: an id, the sender and receiver names, the receiver's email and
 * profile picture, and a share time. Each field is read from the snake_case JSON key on it and
 * exposed only through a getter. shareTime stays a raw string, so any parsing of it is left to
 * callers.
 */
package com.rentalio.smartalbum.domain.model;

import com.google.gson.annotations.SerializedName;

public class Share {

    @SerializedName("share_id")
    String shareId;

    @SerializedName("sender_name")
    String senderName;

    @SerializedName("receiver_name")
    String receiverName;

    @SerializedName("receiver_email")
    String receiverEmail;

    @SerializedName("receiver_profile_pic")
    String receiverProfilePic;

    @SerializedName("share_time")
    String shareTime;

    public String getShareId() {
        return shareId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverEmail() {
        return receiverEmail;
    }

    public String getReceiverProfilePic() {
        return receiverProfilePic;
    }

    public String getShareTime() {
        return shareTime;
    }

}
