/*
 * Login screen offering email/password, Facebook and Google sign-in, all ending in the same server
 * request. Each path stores name, email, password, loginUsing and profilePicUrl in fields, shows
 * the progress dialog and starts the GCM token service. The receiver, registered only while the
 * activity is resumed, reacts to the "tokenReceived" broadcast by reading the token flags from
 * preferences and handing those fields to the presenter. The presenter answers through onSuccess,
 * which saves the session and opens MainActivity, or through showError. Google results come back
 * through onActivityResult under RC_SIGN_IN, and every other result code is passed to
 * SimpleFacebook.
 */
package com.rentalio.smartalbum.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseActivity;
import com.rentalio.smartalbum.app.NextPixApplication;
import com.rentalio.smartalbum.domain.model.LoginResponse;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutorImpl;
import com.rentalio.smartalbum.executor.ThreadExecutor;
import com.rentalio.smartalbum.ui.Utils.Utility;
import com.rentalio.smartalbum.ui.customview.SweetAlertDialog;
import com.rentalio.smartalbum.ui.presenter.LoginPresenter;
import com.rentalio.smartalbum.ui.presenter.LoginPresenterImpl;
import com.rentalio.smartalbum.ui.view.LoginSignupView;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.utils.Attributes;
import com.sromku.simple.fb.utils.PictureAttributes;

import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, LoginSignupView<LoginResponse>, Validator.ValidationListener {

    protected static final String TAG = LoginActivity.class.getName();

    private static final Interpolator INTERPOLATOR = new DecelerateInterpolator();
    /**
     * Used only by animateView, for the login form fade-in.
     */
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4F);
    /**
     * Checks the annotated EditText fields below and answers through onValidationSucceeded or
     * onValidationFailed.
     */
    private Validator validator;
    /**
     * These fields are not sent when set; the GCM receiver reads them later, once the token
     * broadcast arrives. Email logins send "0" and both social logins send "1" as loginUsing;
     * mLoginUsing keeps three values ("0" email, "1" Facebook, "2" Google) and is what gets saved
     * to preferences.
     */
    private String name, email, password, loginUsing, mLoginUsing;
    private NextPixApplication mApplication;
    /**
     * Created in onCreate and registered only between onResume and onPause, so a token broadcast
     * sent while the activity is paused is not received here.
     */
    private BroadcastReceiver mGCMBroadcastReceiver;
    private LoginPresenter presenter;
    /**
     * Lets onActivityResult tell the Google sign-in result apart; any other request code goes to
     * SimpleFacebook.
     */
    private int RC_SIGN_IN = 100;

    /**
     * These four fields are filled by the generated binder's bind; onCreate and animateView call
     * methods on them, so binding has to happen first.
     */
    @Bind(R.id.link_forget_password)
    TextView forgetPassword;

    @Bind(R.id.tvLoginGoogle)
    TextView tvLoginGoogle;

    @Bind(R.id.app_icon)
    ImageView appIcon;

    @Bind(R.id.loginForm)
    LinearLayout loginForm;
    /**
     * Built with enableAutoManage, so its connection follows this activity's lifecycle and
     * connection failures arrive in onConnectionFailed.
     */
    private GoogleApiClient googleApiClient;
    private Typeface font;
    private TextView facebookIcon;
    private TextView googleIcon;
    private TextView tvLoginFacebook;
    private TextView tvLinkSignup;
    private AppCompatButton buttonLogin;
    /**
     * The single progress dialog; showProgress reuses it and hideProgress dismisses it, while
     * errors get their own dialog.
     */
    private SweetAlertDialog alertDialog;
    private GoogleSignInOptions googleSignInOptions;
    private MainThreadExecutor mainThreadExecutor;
    private InteractorExecutor interactorExecutor;

    /**
     * Rules are checked in ascending order, so an empty field reports the Required failure before
     * the email format check, and email rules (1 to 3) come before password rules (4 to 6).
     */
    @Email(order = 2, message = "Enter a valid email.")
    @TextRule(order = 3, trim = true)
    @Required(order = 1)
    private EditText etInputEmail;

    /**
     * Checked after all email rules; only the first failing rule reaches onValidationFailed.
     */
    @Password(order = 5)
    @Required(order = 4)
    @TextRule(order = 6, trim = true)
    private EditText etInputPassword;
    private SimpleFacebook mSimpleFacebook;

    /**
     * Handles the Facebook login that onClick starts; on success it keeps the progress dialog up
     * and fetches the profile, which finishes the Facebook path.
     */
    final OnLoginListener onLoginListener = new OnLoginListener() {
        @Override
        public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
            Log.w(TAG, "Successfully login");
            showProgress();
            getProfile();
        }

        @Override
        public void onException(Throwable throwable) {
            Log.e(TAG, "Bad thing happened", throwable);
            Toast.makeText(LoginActivity.this, getResources().getString(R.string.api_failed), Toast.LENGTH_LONG).show();
            // Restores the Facebook link that onClick disabled while the login was running.
            tvLoginFacebook.setOnClickListener(LoginActivity.this);
        }

        @Override
        public void onFail(String reason) {
            Log.w(TAG, "Failed to login");
            tvLoginFacebook.setOnClickListener(LoginActivity.this);
        }
    };
    /**
     * Stays "" for email logins and for Google accounts without a photo; this value, not one from
     * the server response, is what gets saved on success.
     */
    private String profilePicUrl = "";
    private SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The GCM receiver reads its token flag and token from this same preferences file.
        sharedpreferences = getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        font = Typeface.createFromAsset(getResources().getAssets(), "fonts/icomoon.ttf");
        mApplication = (NextPixApplication) getApplicationContext();
        setContentView(R.layout.activity_login);
        facebookIcon = findViewById(R.id.facebook_icon);
        googleIcon = findViewById(R.id.google_icon);
        facebookIcon.setTypeface(font);
        googleIcon.setTypeface(font);
        // Single characters shown in the icon font set above, so they render as that font's
        // glyphs.
        facebookIcon.setText("b");
        googleIcon.setText("z");
        alertDialog = new SweetAlertDialog(this);
        // Runs after setContentView because it reads the bound appIcon and loginForm.
        animateView();
        etInputEmail = findViewById(R.id.input_email);
        etInputPassword = findViewById(R.id.input_password);
        ScrollView svLogin = findViewById(R.id.svLogin);
        tvLoginFacebook = findViewById(R.id.tvLoginFacebook);
        tvLoginFacebook.setOnClickListener(this);
        buttonLogin = findViewById(R.id.btn_login);
        tvLinkSignup = findViewById(R.id.link_signup);
        tvLinkSignup.setOnClickListener(this);
        buttonLogin.setOnClickListener(this);
        validator = new Validator(this);
        validator.setValidationListener(this);
        forgetPassword.setOnClickListener(this);
        tvLoginGoogle.setOnClickListener(this);
        // requestEmail makes the signed-in account carry an email, which handleSignInResult copies
        // into the email field.
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .build();
        setupFacebook();
        setupPresenter();


        // Sends the login request once the GCM token service reports back
        mGCMBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e(TAG, "Inside Receiver");
                // When the flag is missing it defaults to false and the error branch runs; a
                // missing token defaults to "".
                boolean sentToken = sharedpreferences.getBoolean("keyisgcmtoken", false);
                String gcmToken = sharedpreferences.getString("keygcmtoken", "");
                if (sentToken) {
                    // Sends whatever the most recent login path left in the fields, so every path
                    // must fill them before starting the token service.
                    presenter.validateAllInputs(loginUsing, name, email, password, profilePicUrl, gcmToken);
                } else {
                    // The progress dialog is hidden here so the error dialog is not left behind
                    // it.
                    hideProgress();
                    showError("Server not responding.");
                }
            }

        };

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The filter action must match the one the token service broadcasts, or the login request
        // is never sent.
        LocalBroadcastManager.getInstance(this).registerReceiver(mGCMBroadcastReceiver, new IntentFilter("tokenReceived"));
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, which matches the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mGCMBroadcastReceiver);
        super.onPause();
    }

    private void signIn() {
        // The returned intent opens Google's account picker; its result returns through
        // onActivityResult with RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Marks the user as logged in and stores the server's name, email and id together with the
     * local picture URL and login type; apply writes asynchronously.
     */
    private void saveLoginStatusInPreferneces(LoginResponse loginResponse) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("is_login", true);
        editor.putString("username", loginResponse.getName());
        editor.putString("email", loginResponse.getEmail());
        editor.putString("user_id", loginResponse.getId());
        editor.putString("profile_pic_url", profilePicUrl);
        editor.putString("login_using", mLoginUsing);
        editor.apply();
    }

    private void setupPresenter() {
        mainThreadExecutor = new MainThreadExecutorImpl();
        interactorExecutor = new ThreadExecutor();
        // The presenter receives the two executors and this activity, and this activity is then
        // set as its view, which receives the progress, error and success callbacks.
        presenter = new LoginPresenterImpl(mainThreadExecutor, interactorExecutor, this);
        presenter.setView(this);
    }

    @Override
    public void onClick(View view) {
        // Each login case sets mLoginUsing before starting its flow, since that value is saved
        // only later, in onSuccess; the outer catch logs exceptions and the click is otherwise
        // ignored.
        try {
            switch (view.getId()) {
                case R.id.btn_login:
                    mLoginUsing = "0";
                    hideKeyboard();
                    // Runs the annotated rules and answers through one of the two validation
                    // callbacks.
                    validator.validate();
                    break;
                case R.id.link_forget_password:
                    startActivity(new Intent(this, ForgetPasswordActivity.class));
                    break;
                case R.id.tvLoginFacebook:
                    mLoginUsing = "1";
                    try {
                        mSimpleFacebook.login(onLoginListener);
                        // Clearing the listener stops a second Facebook login from starting while
                        // one is pending; every Facebook callback that ends the attempt sets it
                        // back.
                        tvLoginFacebook.setOnClickListener(null);
                    } catch (NullPointerException ex) {
                        mSimpleFacebook = SimpleFacebook.getInstance(this);
                        mSimpleFacebook.login(onLoginListener);
                        ex.printStackTrace();
                    }
                    break;
                case R.id.tvLoginGoogle:
                    mLoginUsing = "2";
                    signIn();
                    break;
                case R.id.link_signup:
                    startActivity(new Intent(this, SignupActivity.class));
                    // Finishing removes the login screen, so Back from sign-up does not return
                    // here.
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Google results are decoded here; all other codes go to SimpleFacebook so it can finish
        // its login.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {
            // Passes the result to SimpleFacebook so its login flow can complete.
            mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
        }
        // The base class still gets every result after the specific handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * On success, fills the shared fields and starts the token service; the actual request goes
     * out later from the receiver.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        try {
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                showProgress();
                // Google logins send "1", the same value as Facebook; only mLoginUsing tells them
                // apart.
                loginUsing = "1";
                profilePicUrl = acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : "";
                Utility.startGcmTokenService(this);
                name = acct.getDisplayName();
                email = acct.getEmail();
                // The password is the current time in milliseconds as text, for example 12345 ms
                // becomes "12345".
                password = String.valueOf(System.currentTimeMillis());
            } else {
                // Failure ends the attempt with a toast, and no progress dialog is shown on this
                // branch.
                Toast.makeText(this, "Login Failed", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks Facebook for first name, last name, email and a 500 by 500 square picture, then
     * continues the same path as the other logins.
     */
    private void getProfile() {
        PictureAttributes pictureAttributes = Attributes.createPictureAttributes();
        pictureAttributes.setHeight(500);
        pictureAttributes.setWidth(500);
        pictureAttributes.setType(PictureAttributes.PictureType.SQUARE);
        Profile.Properties properties = new Profile.Properties.Builder()
                .add("first_name")
                .add("last_name")
                .add("email")
                .add("picture", pictureAttributes)
                .build();

        // Uses the instance created earlier with a context in setupFacebook or onClick.
        SimpleFacebook.getInstance().getProfile(properties, new OnProfileListener() {
                    @Override
                    public void onThinking() {

                    }

                    @Override
                    public void onException(Throwable throwable) {
                        // Closes the dialog that onLogin opened and re-enables the Facebook link
                        // so the user can try again.
                        hideProgress();
                        tvLoginFacebook.setOnClickListener(LoginActivity.this);
                    }

                    @Override
                    public void onFail(String reason) {
                        hideProgress();
                        tvLoginFacebook.setOnClickListener(LoginActivity.this);
                    }

                    @Override
                    public void onComplete(Profile response) {
                        loginUsing = "1";
                        profilePicUrl = response.getPicture();
                        // Joins with one space, for example "Ada" and "Lee" become "Ada Lee"; Java
                        // string concatenation writes a null part as "null".
                        name = response.getFirstName() + " " + response.getLastName();
                        email = response.getEmail();
                        password = String.valueOf(System.currentTimeMillis());
                        Utility.startGcmTokenService(LoginActivity.this);
                        // The progress dialog stays open here; it is closed by the receiver or by
                        // the presenter's callbacks.
                        tvLoginFacebook.setOnClickListener(LoginActivity.this);
                    }
                }

        );
    }

    private void setupFacebook() {
        mSimpleFacebook = SimpleFacebook.getInstance(this);
    }


    /**
     * Hides the keyboard only if some view has focus; otherwise there is no window token to pass,
     * so it does nothing.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void showProgress() {
        // The guard stops repeated calls from reconfiguring a dialog that is already visible;
        // setCancelable(false) keeps Back from dismissing it while a request is running.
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
        alertDialog.dismiss();
    }

    @Override
    public void showError(String cause) {
        // Builds a new dialog each time, separate from the progress dialog, so it does not close
        // that one.
        new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Login Failed!")
                .setContentText(cause)
                .show();
    }

    @Override
    public void onSuccess(LoginResponse loginResponse) {
        // Saves first so MainActivity finds the session, then finishes so Back does not return to
        // login.
        saveLoginStatusInPreferneces(loginResponse);
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release this view and frees the Facebook helper.
        presenter.onViewDestroy();
        mSimpleFacebook.clean();
        Utility.freeMemory();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, "Login Failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onValidationSucceeded() {
        // Email logins send "0" with an empty name and picture, and read the credentials from the
        // validated fields.
        loginUsing = "0";
        profilePicUrl = "";
        name = "";
        email = etInputEmail.getText().toString();
        password = etInputPassword.getText().toString();
        showProgress();
        // Starts the token service; the receiver sends the request once the token broadcast
        // arrives.
        Utility.startGcmTokenService(this);
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        // EditText failures show inline next to the field and take focus, and any other view gets
        // a toast.
        String message = failedRule.getFailureMessage();
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Slides the icon vertically from the "extra.y.position" extra to its own y over 2000 ms, then
     * fades the form in. With no extra, startY equals iconY, so the icon does not move and the
     * fade starts after 100 ms instead of 2000.
     */
    private void animateView() {
        loginForm.setVisibility(View.VISIBLE);
        // The form is made visible at alpha 0 so the fade below starts from fully transparent.
        loginForm.setAlpha(0);
        float iconX = appIcon.getX();
        float iconY = appIcon.getY();
        float startY = getIntent().getFloatExtra("extra.y.position", iconY);
        TranslateAnimation animate = new TranslateAnimation(
                iconX,
                iconX,
                startY,
                iconY);


        animate.setDuration(2000);
        appIcon.startAnimation(animate);
        loginForm.animate()
                .alpha(1)
                .setDuration(400)
                .setStartDelay(startY == iconY ? 100 : 2000)
                .setInterpolator(ACCELERATE_INTERPOLATOR)
                .start();
    }

}
