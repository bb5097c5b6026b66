/*
 * Contract for updating the GCM token, reporting the ApiResponse or an error message.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.model.ApiResponse;

public interface UpdateGCMTokenInteractor {

    interface Callback {

        void onSuccess(ApiResponse response);

        void onError(String error);
    }

    void updateToken(String gcmToken, Callback callback);
}
