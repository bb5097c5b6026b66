/*
 * Contract for resetting a password from an email, a received code and the new password.
 */
package com.rentalio.smartalbum.domain.interactor;

public interface ResetPasswordInteractor {
    public interface Callback {
        void onSuccess();

        void onError(String error);
    }

    void resetPassword(String email, String code, String password, Callback callback);
}
