/*
 * Contract for asking whether a newer build exists than the given version code; failure carries a
 * message.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.model.CheckUpdateResponse;

public interface CheckForUpdateInteractor {
    void checkForUpdate(int versionCode, Callback callback);


    public interface Callback {
        void onSuccess(CheckUpdateResponse response);
        void onError(String message);
    }
}
