/*
 * Resends an activation link; the callback only reports success or error, carrying no data.
 */
package com.rentalio.smartalbum.domain.interactor;

public interface ResendActivationLinkInteractor {

    void sendActivationLink(Callback callback);

    interface Callback {
        void onSuccess();

        void onError();
    }
}
