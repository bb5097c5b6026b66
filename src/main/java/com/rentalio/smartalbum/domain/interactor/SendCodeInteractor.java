/*
 * Contract for requesting that a security code be sent to an email address.
 */
package com.rentalio.smartalbum.domain.interactor;

public interface SendCodeInteractor {
    public interface Callback {
        void onSuccess();

        void onError();
    }

    void sendCode(String email, Callback callback);
}
