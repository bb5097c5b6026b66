/*
 * Resets a password. resetPassword stores the email, code, new password and callback, then
 * schedules run() on the interactor executor. run() passes those values, with this interactor as
 * the listener, to a ResetPassword implementation. The result arrives through onSuccess or onFail
 * and is posted to the main-thread executor, where the Callback gets either success or the error
 * message. The fields are the only link between resetPassword and run, so they have to be assigned
 * before the executor is called.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.ApiResponse;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class ResetPasswordInteractorImpl extends AbstractInteractor implements ResetPasswordInteractor, ApiListener<ApiResponse> {
    private ResetPasswordInteractor.Callback mCallback;

    private String email;
    private String securityCode;
    private String newPassword;

    private ResetPassword resetPassword;

    public interface ResetPassword {
        void onRequestResetPassword(String email, String code, String password, ApiListener apiListener);
    }

    public ResetPasswordInteractorImpl(InteractorExecutor threadExecutor, MainThreadExecutor mainThreadExecutor, ResetPassword resetPassword) {
        super(threadExecutor, mainThreadExecutor);
        this.resetPassword = resetPassword;
    }

    // Executed by the interactor executor, off the main thread.
    @Override
    public void run() {
        resetPassword.onRequestResetPassword(email, securityCode, newPassword, this);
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
    public void onFail(final String errMsg) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The error text is passed on unchanged. errMsg is final so that the anonymous
                // Runnable can capture it.
                mCallback.onError(errMsg);
            }
        });
    }

    @Override
    public void resetPassword(String email, String code, String password, Callback callback) {
        this.email = email;
        this.securityCode = code;
        this.newPassword = password;
        this.mCallback = callback;
        getInteractorExecutor().run(this);
    }
}
