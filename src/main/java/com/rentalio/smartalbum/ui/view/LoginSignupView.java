package com.rentalio.smartalbum.ui.view;

/**
 * The login, signup and reset screens: a wait state, an error dialog and the server's reply on
 * success.
 */
public interface LoginSignupView<T> {

    void showProgress();

    void hideProgress();

    void showError(String cause);

    void onSuccess(T response);
}
