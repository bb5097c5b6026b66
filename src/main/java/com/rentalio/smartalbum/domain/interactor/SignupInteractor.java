/*
 * Contract for registering an account with a name, email, password and its confirmation, and a GCM
 * token, returning the SignupResponse or an error.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.model.SignupResponse;

public interface SignupInteractor {
    public interface Callback {
        void onSuccess(SignupResponse response);

        void onError(String error);
    }

    void signup(String name, String email, String password, String confirmPassword, String gcmToken, Callback callback);
}
