package com.rentalio.smartalbum.domain.listener;

/**
 * Reports a profile picture outcome with the email it was asked for, or a failure message.
 */
public interface ProfilePicListener {
    void onSuccess(String email, String profilePic);

    void onFail(String message);
}
