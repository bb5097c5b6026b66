/*
 * Fetches S3 credentials. getS3Credentials stores the callback and schedules run() on the
 * interactor executor, which hands this interactor as the listener to an IS3Credentials
 * implementation. onSuccess calls the callback directly rather than through the main-thread
 * executor, so it runs on whichever thread delivers the response, and the response object is not
 * passed on. onFail has an empty body.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class S3CredentialsInteractorImpl extends AbstractInteractor implements S3CredentialsInteractor, ApiListener {
    private S3CredentialsInteractor.Callback callback;
    private IS3Credentials is3Credentials;

    public S3CredentialsInteractorImpl(InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor, IS3Credentials is3Credentials) {
        super(interactorExecutor, mainThreadExecutor);
        this.is3Credentials = is3Credentials;
    }

    @Override
    public void run() {
        is3Credentials.onGetS3Credentials(this);
    }

    @Override
    public void getS3Credentials(Callback callback) {
        this.callback = callback;
        this.getInteractorExecutor().run(this);
    }

    @Override
    public void onSuccess(Object response) {
        callback.onSuccess();
    }

    @Override
    public void onFail(String errMsg) {

    }

    public interface IS3Credentials {
        void onGetS3Credentials(ApiListener apiListener);
    }
}
