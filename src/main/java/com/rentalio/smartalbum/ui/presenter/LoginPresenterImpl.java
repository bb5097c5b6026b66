/*
 * Builds its own login interactor over LoginApi and passes itself as the callback on each login.
 * Both outcomes hide the progress first, then pass on the response or the message, and only while
 * a view is set.
 */
package com.rentalio.smartalbum.ui.presenter;

import android.content.Context;

import com.rentalio.smartalbum.domain.interactor.LoginInteractor;
import com.rentalio.smartalbum.domain.interactor.LoginInteractorImpl;
import com.rentalio.smartalbum.domain.model.LoginResponse;
import com.rentalio.smartalbum.domain.repository.api.LoginApi;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;
import com.rentalio.smartalbum.ui.view.LoginSignupView;

/**
 * Hands the login fields to the login interactor and shows its answer on the view; the view is
 * dropped in onViewDestroy, after which answers are ignored.
 */
public class LoginPresenterImpl implements LoginPresenter, LoginInteractor.Callback {

    private LoginSignupView<LoginResponse> view;
    private LoginInteractor loginInteractor;

    public LoginPresenterImpl(MainThreadExecutor mainThreadExecutor, InteractorExecutor interactorExecutor, Context context) {
        // The interactor executor is passed first and the main-thread executor second, the reverse
        // of this constructor's order.
        loginInteractor = new LoginInteractorImpl(interactorExecutor, mainThreadExecutor, new LoginApi(context));
    }

    @Override
    public void setView(LoginSignupView<LoginResponse> view) {
        this.view = view;
    }

    @Override
    public void validateAllInputs(String type, String name, String email, String password, String profilePic, String gcmToken) {
        // No check runs here; because the presenter is the callback, the answer comes back to
        // onSuccess or onError below.
        loginInteractor.login(type, name, email, password, profilePic, gcmToken, this);
    }

    @Override
    public void onViewDestroy() {
        view = null;
    }

    @Override
    public void onSuccess(LoginResponse loginResponse) {
        // A login that finishes after onViewDestroy, or before setView, finds view null and is
        // dropped.
        if (view != null) {
            view.hideProgress();
            view.onSuccess(loginResponse);
        }
    }

    @Override
    public void onError(String message) {
        if (view != null) {
            view.hideProgress();
            view.showError(message);
        }
    }
}
