/*
 * Runs a two-step password reset. First a dialog collects the registered email and asks the server
 * to send a security code. The screen then takes that code with a new password and submits the
 * reset. One SweetAlertDialog instance is reused for the email prompt, the send-code result and
 * the reset progress, so each step reconfigures it before showing it. The reset button only starts
 * Saripaar validation, and the request itself is made from onValidationSucceeded using the email
 * kept from the first step.
 */
package com.rentalio.smartalbum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseActivity;
import com.rentalio.smartalbum.domain.interactor.ResetPasswordInteractor;
import com.rentalio.smartalbum.domain.interactor.ResetPasswordInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.SendCodeInteractor;
import com.rentalio.smartalbum.domain.interactor.SendCodeInteractorImpl;
import com.rentalio.smartalbum.domain.model.SignupResponse;
import com.rentalio.smartalbum.domain.repository.api.ResetPasswordApi;
import com.rentalio.smartalbum.domain.repository.api.SendCodeApi;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutorImpl;
import com.rentalio.smartalbum.executor.ThreadExecutor;
import com.rentalio.smartalbum.ui.customview.SweetAlertDialog;
import com.rentalio.smartalbum.ui.view.LoginSignupView;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, LoginSignupView<SignupResponse>, Validator.ValidationListener{

    /**
     * Saripaar applies rules in ascending order value, so the code's presence (1) and its trimmed
     * TextRule (2) are checked before the password rules (3 to 5).
     */
    @TextRule(order = 2, trim = true)
    @Required(order = 1)
    @Bind(R.id.input_security_code)
    EditText etSecurityCode;

    @Password(order = 4)
    @TextRule(order = 5, trim = true)
    @Required(order = 3)
    @Bind(R.id.input_password)
    EditText etPassword;

    @ConfirmPassword(order = 7)
    @TextRule(order = 7, trim = true)
    @Required(order = 6)
    @Bind(R.id.input_confirm_password)
    EditText etConfirmPassword;


    @Bind(R.id.btn_reset_password)
    AppCompatButton btnResetPassword;

    /**
     * Scans this activity's annotated fields; its outcome arrives through onValidationSucceeded or
     * onValidationFailed.
     */
    private Validator validator;

    private SharedPreferences sharedpreferences;


    /**
     * Shared by the email prompt, the send-code result and showProgress/hideProgress; the reset
     * success and error dialogs are separate instances.
     */
    private SweetAlertDialog alertDialog;

    private SendCodeInteractorImpl.SendCode sendCodeApi;
    private ResetPasswordInteractorImpl.ResetPassword resetPasswordApi;

    private SendCodeInteractor sendCodeInteractor;
    private ResetPasswordInteractor resetPasswordInteractor;

    private InteractorExecutor interactorExecutor;
    private MainThreadExecutor mainThreadExecutor;

    /**
     * Set once the email dialog accepts a non-blank value, before the code is sent, and reused by
     * the reset request.
     */
    private String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        // Private preferences file that saveLoginStatusInPreferneces writes the session into.
        sharedpreferences = getSharedPreferences("com.rentalio.nextpix.preference",
                Context.MODE_PRIVATE);

        btnResetPassword.setOnClickListener(this);


        // The validator is built on this activity and also reports back to it through
        // setValidationListener.
        validator = new Validator(this);
        validator.setValidationListener(this);

        alertDialog = new SweetAlertDialog(this);

        // setupPresenter has to build sendCodeInteractor before the email dialog can be confirmed,
        // since the dialog's input handler calls it.
        setupPresenter();
        showEmailDialog();

    }

    /**
     * Resets the shared dialog to a normal email prompt. The Retry button calls this again after a
     * failed send, so every call rebinds both listeners and shows the dialog anew.
     */
    private void showEmailDialog(){

        alertDialog.changeAlertType(SweetAlertDialog.NORMAL_TYPE);
        alertDialog
                .setTitleText("Request reset password")
                .showContentText(false)
                .setCancelText("Cancel")
                .setConfirmText("Continue")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    // Cancelling leaves the reset flow and opens the login screen in place of this
                    // one.
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        startActivity(new Intent(ForgetPasswordActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onInput(String inputValue) {

                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    // Continue is handled through onInput, which receives the typed text; this
                    // onClick does nothing.
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                    }

                    @Override
                    public void onInput(String inputValue) {
                        // Blank or whitespace-only input keeps the prompt open with its
                        // empty-field error and sends nothing.
                        if(inputValue.trim().equals("")){
                            alertDialog.showEmptyError();
                            return;
                        }
                        email = inputValue.trim();
                        alertDialog.setTitleText("Please wait..")
                                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);

                        // While the request runs, the dialog shows progress and cannot be
                        // cancelled, including by back.
                        alertDialog.setCancelable(false);
                        alertDialog.showContentText(false);
                        alertDialog.showCancelButton(false);

                        alertDialog.clearField();

                        sendCodeInteractor.sendCode(email, new SendCodeInteractor.Callback() {
                            @Override
                            public void onSuccess() {

                                // On success the same dialog turns into a confirmation whose
                                // button just dismisses it, leaving the code and password form
                                // underneath.
                                alertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                alertDialog.hidePermissionLayout();
                                alertDialog.setContentText("Security code is sent to your registered email address.");
                                alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        alertDialog.dismiss();
                                    }

                                    @Override
                                    public void onInput(String inputValue) {

                                    }
                                });

                            }

                            @Override
                            public void onError() {
                                alertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                alertDialog.hidePermissionLayout();
                                alertDialog.setContentText(getResources().getString(R.string.api_failed));
                                // On failure the confirm button becomes Retry, which rebuilds the
                                // email prompt through showEmailDialog.
                                alertDialog.setConfirmText("Retry");
                                alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        showEmailDialog();
                                    }

                                    @Override
                                    public void onInput(String inputValue) {

                                    }
                                });

                            }
                        });
                    }
                })
                .show();

        // These calls come after show(), so they adjust the visible dialog: the email field
        // appears, the permission section is hidden, and the dialog cannot be cancelled.
        alertDialog.showInputLayout("Registered email");
        alertDialog.hidePermissionLayout();
        alertDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Both interactors share one background ThreadExecutor and one MainThreadExecutorImpl; the
     * APIs receive the application context rather than the activity.
     */
    private void setupPresenter() {
        mainThreadExecutor = new MainThreadExecutorImpl();
        interactorExecutor = new ThreadExecutor();

        sendCodeApi = new SendCodeApi(getApplicationContext());
        sendCodeInteractor = new SendCodeInteractorImpl(interactorExecutor, mainThreadExecutor, sendCodeApi);

        resetPasswordApi = new ResetPasswordApi(getApplicationContext());
        resetPasswordInteractor = new ResetPasswordInteractorImpl(interactorExecutor, mainThreadExecutor,
                resetPasswordApi);


    }


    /**
     * Switches the shared dialog to a non-cancelable progress state and shows it; hideProgress
     * dismisses that same dialog.
     */
    @Override
    public void showProgress() {

        alertDialog.setTitleText("Please wait..")
                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);

        alertDialog.showContentText(false);
        alertDialog.setCancelable(false);
        alertDialog.showCancelButton(false);

        alertDialog.show();

    }

    @Override
    public void hideProgress() {

        alertDialog.dismiss();

    }

    /**
     * Opens a new error dialog instead of reusing alertDialog, with errorMsg as its content.
     */
    @Override
    public void showError(String errorMsg) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Registration Failed!")
                .setContentText(errorMsg)
                .show();
    }

    /**
     * LoginSignupView callback: stores the returned account as logged in, then replaces this
     * screen with MainActivity.
     */
    @Override
    public void onSuccess(SignupResponse response) {

        saveLoginStatusInPreferneces(response);

        startActivity(new Intent(ForgetPasswordActivity.this,
                MainActivity.class));
        finish();


    }

    private void saveLoginStatusInPreferneces(SignupResponse response){

        // Writes the login flag and the account's name, email, API key and id under fixed keys.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("is_login", true);
        editor.putString("username", response.getName());
        editor.putString("email", response.getEmail());
        editor.putString("API_KEY", response.getApiKey());
        editor.putString("user_id", response.getId());

        // commit writes synchronously on the calling thread, so the values are stored before
        // MainActivity starts.
        editor.commit();
    }

    /**
     * Only the reset button registers this listener; a click runs validation, whose outcome
     * arrives through the listener callbacks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_reset_password:

                validator.validate();

                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs once every rule has passed. The email from the first step is combined with the code and
     * new password exactly as typed.
     */
    @Override
    public void onValidationSucceeded() {

        showProgress();

        resetPasswordInteractor.resetPassword(email,
                etSecurityCode.getText().toString(), etPassword.getText().toString(),
                new ResetPasswordInteractor.Callback() {
                    @Override
                    public void onSuccess() {

                        // The shared progress dialog is dismissed first, and the result then
                        // appears in a new dialog.
                        hideProgress();

                        new SweetAlertDialog(ForgetPasswordActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Success!")
                                .setContentText("Your password changed successfully.")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // OK closes the dialog and finishes this activity,
                                        // returning to whatever screen lies beneath.
                                        sweetAlertDialog.dismiss();
                                        finish();
                                    }

                                    @Override
                                    public void onInput(String inputValue) {

                                    }
                                })
                                .show();

                    }

                    @Override
                    public void onError(String errMsg) {
                        // errMsg from the interactor is shown as is, and the form keeps its input
                        // so the user can submit again.
                        hideProgress();
                        new SweetAlertDialog(ForgetPasswordActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Reset password failed!")
                                .setContentText(errMsg)
                                .show();
                    }
                });

    }

    /**
     * An EditText that fails gets focus and an inline error with the rule's message; any other
     * view falls back to a short toast.
     */
    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();

        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
