/*
 * Contract for sending a task tied to an album id and a UUID.
 */
package com.rentalio.smartalbum.domain.interactor;

public interface TaskInteractor {
    public interface Callback {
        void onSuccess();

        void onError(String error);
    }

    void sendTask(String albumId, String uuid, Callback callback);
}
