package com.rentalio.smartalbum.ui.presenter;

import com.rentalio.smartalbum.domain.model.LoginResponse;
import com.rentalio.smartalbum.ui.view.LoginSignupView;

public interface LoginPresenter {

    void setView(LoginSignupView<LoginResponse> view);

    /**
     * Sends the login; type is "0" for email and "1" for the social logins.
     */
    void validateAllInputs(String type, String name, String email, String password, String profilePic, String gcmToken);

    void onViewDestroy();
}
