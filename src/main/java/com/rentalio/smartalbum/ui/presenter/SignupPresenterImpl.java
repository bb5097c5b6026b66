/*
 * Builds its own signup interactor over SignupApi and serves as its callback. validateAllInputs
 * forwards the fields, and onSuccess and onError hide the progress and pass on the response or the
 * message. Unlike the login presenter it has no onViewDestroy and no null check, so setView must
 * be called before any answer arrives.
 */
package com.rentalio.smartalbum.ui.presenter;

import android.content.Context;

import com.rentalio.smartalbum.domain.interactor.SignupInteractor;
import com.rentalio.smartalbum.domain.interactor.SignupInteractorImpl;
import com.rentalio.smartalbum.domain.model.SignupResponse;
import com.rentalio.smartalbum.domain.repository.api.SignupApi;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;
import com.rentalio.smartalbum.ui.view.LoginSignupView;

/**
 * Hands the signup fields to the signup interactor and shows its answer on the view.
 */
public class SignupPresenterImpl implements SignupPresenter, SignupInteractor.Callback {

    private LoginSignupView<SignupResponse> view;
    private SignupInteractor signupInteractor;

    public SignupPresenterImpl(Context context, MainThreadExecutor mainThreadExecutor, InteractorExecutor interactorExecutor) {
        signupInteractor = new SignupInteractorImpl(interactorExecutor, mainThreadExecutor, new SignupApi(context));
    }

    @Override
    public void setView(LoginSignupView<SignupResponse> view) {
        this.view = view;
    }

    @Override
    public void validateAllInputs(String name, String email, String password, String confirmPassword, String gcmToken) {
        // confirmPassword is passed on to the interactor; it is not compared with password here.
        signupInteractor.signup(name, email, password, confirmPassword, gcmToken, this);
    }

    @Override
    public void onSuccess(SignupResponse response) {
        view.hideProgress();
        view.onSuccess(response);
    }

    @Override
    public void onError(String error) {
        view.hideProgress();
        view.showError(error);
    }
}
