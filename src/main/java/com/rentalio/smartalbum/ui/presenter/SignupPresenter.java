package com.rentalio.smartalbum.ui.presenter;

import com.rentalio.smartalbum.domain.model.SignupResponse;
import com.rentalio.smartalbum.ui.view.LoginSignupView;

public interface SignupPresenter {

    void setView(LoginSignupView<SignupResponse> view);

    /**
     * Registers the account; the inputs have already passed the screen's rules.
     */
    void validateAllInputs(String name, String email, String password, String confirmPassword, String gcmToken);
}
