package com.rentalio.smartalbum.domain.listener;

/**
 * Reports a profile picture outcome with a message and the user's name.
 */
public interface ProfilePicListener {
    void onSuccess(String message, String userName);

    void onFail(String message);
}
