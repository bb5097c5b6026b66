/*
 * Logs a user in from type, profile fields, password and token; the callback gets a LoginResponse
 * or an error message.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.model.LoginResponse;

public interface LoginInteractor {

    void login(String type, String name, String email, String password, String profilePic, String gcmToken, Callback callback);

    interface Callback {
        void onSuccess(LoginResponse loginResponse);

        void onError(String message);

    }
}
