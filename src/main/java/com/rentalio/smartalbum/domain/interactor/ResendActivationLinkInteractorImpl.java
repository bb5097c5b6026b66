/*
 * Asks for the activation link to be resent. sendActivationLink stores the callback and schedules
 * run() on the interactor executor, and run() passes this interactor as the listener to a
 * ResendActivationLink implementation. The API result comes back through onSuccess or onFail, and
 * each one is posted to the main-thread executor before the caller's Callback is invoked. The
 * response body and the error message are both dropped, so the caller gets only a plain success or
 * error signal.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.ApiResponse;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class ResendActivationLinkInteractorImpl extends AbstractInteractor implements ResendActivationLinkInteractor, ApiListener<ApiResponse> {
    /**
     * Set by sendActivationLink before scheduling and then dereferenced inside the main-thread
     * runnables, so it must be non-null by the time any API result arrives.
     */
    private ResendActivationLinkInteractor.Callback mCallback;

    private ResendActivationLink resendActivationLink;

    public interface ResendActivationLink {
        void onRequestResendActivationLink(ApiListener apiListener);
    }

    public ResendActivationLinkInteractorImpl(InteractorExecutor threadExecutor, MainThreadExecutor mainThreadExecutor, ResendActivationLink resendActivationLink) {
        super(threadExecutor, mainThreadExecutor);
        this.resendActivationLink = resendActivationLink;
    }

    // Executed by the interactor executor, off the main thread.
    @Override
    public void run() {
        resendActivationLink.onRequestResendActivationLink(this);
    }

    @Override
    public void onSuccess(ApiResponse apiResponse) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mCallback.onSuccess();
            }
        });
    }

    @Override
    public void onFail(String errMsg) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mCallback.onError();
            }
        });
    }

    @Override
    public void sendActivationLink(ResendActivationLinkInteractor.Callback callback) {
        mCallback = callback;
        getInteractorExecutor().run(this);
    }
}
