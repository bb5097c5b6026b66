/*
 * Contract for fetching S3 credentials, with a callback that signals success only.
 */
package com.rentalio.smartalbum.domain.interactor;

public interface S3CredentialsInteractor {

    interface Callback {
        void onSuccess();
    }

    void getS3Credentials(Callback callback);
}
