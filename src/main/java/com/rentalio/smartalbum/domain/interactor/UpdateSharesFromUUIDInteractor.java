/*
 * Contract for updating shares from a UUID, reporting success or an error message.
 */
package com.rentalio.smartalbum.domain.interactor;

public interface UpdateSharesFromUUIDInteractor {
    public interface Callback {
        void onSuccess();

        void onError(String error);
    }

    void updateShares(String uuid, Callback callback);
}
