/*
 * Registers a new account. signup stores the name, email, password, GCM token and callback, then
 * schedules run() on the interactor executor. run() hands these, with this interactor as the
 * listener, to a Signup implementation. The SignupResponse or error message comes back through
 * onSuccess or onFail and is posted to the main-thread executor, where the Callback receives it
 * unchanged.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.SignupResponse;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class SignupInteractorImpl extends AbstractInteractor implements SignupInteractor, ApiListener<SignupResponse> {
    private SignupInteractor.Callback callback;

    private String name;
    private String email;
    private String password;
    private String gcmToken;

    private Signup signup;

    public interface Signup {
        void onSignup(String name, String email, String password, String gcmToken, ApiListener apiListener);
    }

    public SignupInteractorImpl(InteractorExecutor threadExecutor, MainThreadExecutor mainThreadExecutor, Signup signup) {
        super(threadExecutor, mainThreadExecutor);
        this.signup = signup;
    }

    // Executed by the interactor executor, off the main thread.
    @Override
    public void run() {
        this.signup.onSignup(this.name, this.email, this.password, gcmToken, this);
    }

    @Override
    public void signup(String name, String email, String password, String confirmPassword, String gcmToken, Callback callback) {
        this.name = name;
        this.email = email;
        this.password = password;
        this.callback = callback;
        this.gcmToken = gcmToken;
        // Every field run reads is assigned before this call, because run reads them only when the
        // executor invokes it.
        getInteractorExecutor().run(this);
    }

    @Override
    public void onSuccess(final SignupResponse response) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The whole response object is passed to the caller rather than being reduced to a
                // bare success signal.
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public void onFail(final String errMsg) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(errMsg);
            }
        });
    }
}
