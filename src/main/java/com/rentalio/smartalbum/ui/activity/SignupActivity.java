/*
 * Runs the registration form. A tap on signup starts Saripaar validation of the four fields in
 * their order values, and only a passing result starts signup. When Play services are available, a
 * registration service is started and signup waits for the local "tokenReceived" broadcast. The
 * receiver for that broadcast reads the token from shared preferences and passes it, with the form
 * values, to the presenter. The receiver is registered only between onResume and onPause, and the
 * presenter reports back through showProgress, hideProgress, showError and onSuccess.
 */
package com.rentalio.smartalbum.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseActivity;
import com.rentalio.smartalbum.domain.model.SignupResponse;
import com.rentalio.smartalbum.domain.service.GCMRegistrationIntentService;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutorImpl;
import com.rentalio.smartalbum.executor.ThreadExecutor;
import com.rentalio.smartalbum.ui.customview.SweetAlertDialog;
import com.rentalio.smartalbum.ui.presenter.SignupPresenter;
import com.rentalio.smartalbum.ui.presenter.SignupPresenterImpl;
import com.rentalio.smartalbum.ui.view.LoginSignupView;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

public class SignupActivity extends BaseActivity implements View.OnClickListener, LoginSignupView<SignupResponse>, Validator.ValidationListener {

    private AppCompatButton btnSignup;
    private MainThreadExecutor mainThreadExecutor;
    private InteractorExecutor interactorExecutor;

    @Bind(R.id.link_login)
    TextView login;

    private SignupPresenter presenter;
    private SweetAlertDialog alertDialog;
    /**
     * The GCM receiver reads keyisgcmtoken and keygcmtoken from this file, and a successful signup
     * writes the login data into it.
     */
    private SharedPreferences sharedpreferences;

    // Registration Form elements for Saripar
    @Required(order = 1)
    @TextRule(order = 2, trim = true, minLength = 3, maxLength = 20, message = "Name should be less than 20 characters.")
    private EditText etUserName;

    /**
     * The order values continue across fields, so all rules are checked in one sequence, and
     * onValidationFailed gets one failed rule and its view.
     */
    @Required(order = 3)
    @Email(order = 4, message = "Enter a valid email.")
    @TextRule(order = 5, trim = true)
    private EditText etEmail;

    @Required(order = 6)
    @Password(order = 7)
    @TextRule(order = 8, trim = true)
    private EditText etPassword;

    @Required(order = 9)
    @ConfirmPassword(order = 10)
    @TextRule(order = 11, trim = true)
    private EditText etConfirmPassword;

    private Validator validator;

    // GCM
    private BroadcastReceiver mGCMBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration);
        alertDialog = new SweetAlertDialog(this);
        sharedpreferences = getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        ScrollView scrollView = findViewById(R.id.svLogin);

        etUserName = findViewById(R.id.input_name);
        etEmail = findViewById(R.id.input_email);
        etPassword = findViewById(R.id.input_password);
        etConfirmPassword = findViewById(R.id.input_confirm_password);

        btnSignup = findViewById(R.id.btn_signup);
        // The signup button and the login link share this activity's onClick, which dispatches on
        // the view id.
        btnSignup.setOnClickListener(this);

        validator = new Validator(this);
        validator.setValidationListener(this);

        login.setOnClickListener(this);
        setupPresenter();

        mGCMBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("SignUpActivity", "Inside Receiver");
                // When keyisgcmtoken is absent, it reads as false and keygcmtoken as an empty
                // string. False closes the progress dialog and shows a server error. True sends
                // the form together with the stored token.
                boolean sentToken = sharedpreferences.getBoolean("keyisgcmtoken", false);
                String gcmToken = sharedpreferences.getString("keygcmtoken", "");

                if (sentToken == true) {

                    presenter.validateAllInputs(etUserName.getText().toString(), etEmail.getText().toString(), etPassword.getText().toString(), etConfirmPassword.getText().toString(), gcmToken);

                } else {

                    hideProgress();
                    showError("Server not responding.");

                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered for the local "tokenReceived" action only while resumed. onPause removes it,
        // so broadcasts are handled only in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mGCMBroadcastReceiver, new IntentFilter("tokenReceived"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mGCMBroadcastReceiver);
        super.onPause();
    }

    /**
     * Returns true only when Play services report SUCCESS. A problem the user can resolve shows
     * Google's error dialog with request code 9000. Any other problem means the device is
     * unsupported, and the activity finishes. Both failure cases return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 9000).show();
            } else {
                Log.i("SignUpActivity", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    private void setupPresenter() {

        mainThreadExecutor = new MainThreadExecutorImpl();
        interactorExecutor = new ThreadExecutor();

        // Each setup builds new executors. The presenter gets this activity as its first argument
        // and again as its view.
        presenter = new SignupPresenterImpl(this, mainThreadExecutor, interactorExecutor);
        presenter.setView(this);
    }

    @Override
    public void showProgress() {

        // The guard keeps a dialog that is already showing from being reconfigured, so repeated
        // calls leave it as it is.
        if (!alertDialog.isShowing()) {
            alertDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
            alertDialog.setTitleText("Please wait..")
                    .showContentText(false)
                    .showCancelButton(false)
                    .show();

            alertDialog.setCancelable(false);
        }
    }

    @Override
    public void hideProgress() {
        // Dismisses the shared dialog whatever type it currently shows.
        alertDialog.dismiss();
    }

    @Override
    public void showError(String errorMsg) {
        // A new dialog is built each time, apart from alertDialog. The error therefore stays
        // visible after hideProgress dismisses the progress dialog, as the receiver's false branch
        // does.
        new SweetAlertDialog(SignupActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Registration Failed!")
                .setContentText(errorMsg)
                .show();
    }

    @Override
    public void onSuccess(SignupResponse signupResponse) {
        // Preferences are written before MainActivity starts. This screen then finishes, so back
        // does not return to signup.
        saveLoginStatusInPreferneces(signupResponse);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void saveLoginStatusInPreferneces(SignupResponse signupResponse) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("is_login", true);
        editor.putString("username", signupResponse.getName());
        editor.putString("email", signupResponse.getEmail());
        editor.putString("API_KEY", signupResponse.getApiKey());
        editor.putString("user_id", signupResponse.getId());
        // commit writes synchronously, so the login values are stored before MainActivity opens.
        editor.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signup:
                // The result comes back through onValidationSucceeded or onValidationFailed.
                validator.validate();
                break;
            case R.id.link_login:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onValidationSucceeded() {
        // The progress dialog opens first, and it covers both the wait for the token broadcast and
        // the direct presenter call.
        showProgress();

        // With Play services, signup waits for the token broadcast. Without them, it proceeds at
        // once with a fixed token string, unless the check has finished this screen.
        if (checkPlayServices()) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, GCMRegistrationIntentService.class);
            startService(intent);

        } else if (!isFinishing()) {
            presenter.validateAllInputs(etUserName.getText().toString(), etEmail.getText().toString(), etPassword.getText().toString(), etConfirmPassword.getText().toString(), "123");
        }
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {

        String message = failedRule.getFailureMessage();

        // An EditText that fails gets focus and an inline error. Any other view gets a short toast
        // with the same message.
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }

    }
}
