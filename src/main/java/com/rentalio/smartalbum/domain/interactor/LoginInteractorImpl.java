/*
 * Performs a login through a Login source and reports the LoginResponse or an error message to the
 * caller. login copies its six strings and the callback into fields and then passes this object to
 * the interactor executor; run() calls onLogin with those fields and this object as the
 * ApiListener. onSuccess and onFail hand the result to the stored callback from a Runnable on the
 * main-thread executor.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.LoginResponse;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class LoginInteractorImpl extends AbstractInteractor implements LoginInteractor, ApiListener<LoginResponse> {

    private Callback callback;
    private Login login;
    private String type, name, email, password, profilePic, gcmToken;

    public LoginInteractorImpl(InteractorExecutor interactorExecutor,
                               MainThreadExecutor mainThreadExecutor, Login login) {
        super(interactorExecutor, mainThreadExecutor);
        this.login = login;
    }

    @Override
    public void run() {
        // The type field goes in the first slot, which the Login interface names socialMedia.
        login.onLogin(type, name, email, password, profilePic, gcmToken, this);
    }

    @Override
    public void login(String type, String name, String email, String password, String profilePic, String gcmToken, Callback callback) {
        this.type = type;
        this.name = name;
        this.email = email;
        this.password = password;
        this.profilePic = profilePic;
        this.gcmToken = gcmToken;
        this.callback = callback;
        // Started only after all seven fields are assigned, since run() reads them.
        getInteractorExecutor().run(this);
    }

    @Override
    public void onSuccess(final LoginResponse response) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public void onFail(final String message) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(message);
            }
        });
    }

    public interface Login {
        void onLogin(String socialMedia, String name, String email, String password, String profilePic, String gcmToken, ApiListener apiListener);
    }
}
