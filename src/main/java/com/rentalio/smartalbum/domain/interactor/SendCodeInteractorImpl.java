/*
 * Requests a security code for an email. sendCode stores the email and callback, then schedules
 * run() on the interactor executor. run() hands the email, with this interactor as the listener,
 * to a SendCode implementation. Either result is posted to the main-thread executor, and the
 * Callback gets a bare onSuccess or onError; the response body and the error message are dropped.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.ApiResponse;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class SendCodeInteractorImpl extends AbstractInteractor implements SendCodeInteractor, ApiListener<ApiResponse> {
    private SendCodeInteractor.Callback mCallback;

    /**
     * Written by sendCode before scheduling and read by run, so sendCode must assign it first.
     */
    private String email;

    private SendCode sendCode;

    public interface SendCode {
        void onRequestSecurityCode(String email, ApiListener apiListener);
    }

    public SendCodeInteractorImpl(InteractorExecutor threadExecutor, MainThreadExecutor mainThreadExecutor, SendCode sendCode) {
        super(threadExecutor, mainThreadExecutor);
        this.sendCode = sendCode;
    }

    // Executed by the interactor executor, off the main thread.
    @Override
    public void run() {
        sendCode.onRequestSecurityCode(email, this);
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
    public void sendCode(String email, Callback callback) {
        this.email = email;
        this.mCallback = callback;
        getInteractorExecutor().run(this);
    }
}
