/*
 * Main screen shown after login. onCreate sends the user to LoginActivity unless the stored
 * is_login flag is true; otherwise it builds the navigation drawer, its profile header and the
 * notification badge. onResume then sets the Facebook, Instagram and Google Photos switches in the
 * drawer menu, asks the presenter for notifications, and registers a local receiver that pushes a
 * refreshed GCM token to the server. Login state, cached profile data and the linked Google
 * account are all kept in one private SharedPreferences file. Because of this, onCreate must fill
 * the fields that onResume and the callbacks read.
 */
package com.rentalio.smartalbum.ui.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.common.AccountPicker;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.BaseActivity;
import com.rentalio.smartalbum.app.NextPixApplication;
import com.rentalio.smartalbum.domain.interactor.ResendActivationLinkInteractor;
import com.rentalio.smartalbum.domain.interactor.ResendActivationLinkInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.UpdateGCMTokenInteractor;
import com.rentalio.smartalbum.domain.interactor.UpdateGCMTokenInteractorImpl;
import com.rentalio.smartalbum.domain.model.ApiResponse;
import com.rentalio.smartalbum.domain.model.Notification;
import com.rentalio.smartalbum.domain.repository.api.InstagramApp;
import com.rentalio.smartalbum.domain.repository.api.ResendActivationLinkApi;
import com.rentalio.smartalbum.domain.repository.api.UpdateGCMTokenApi;
import com.rentalio.smartalbum.domain.repository.database.SmartAlbumDatabaseHelper;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutorImpl;
import com.rentalio.smartalbum.executor.ThreadExecutor;
import com.rentalio.smartalbum.ui.Utils.ErrorReporter;
import com.rentalio.smartalbum.ui.Utils.Utility;
import com.rentalio.smartalbum.ui.customview.SweetAlertDialog;
import com.rentalio.smartalbum.ui.presenter.NavigationDrawerPresenter;
import com.rentalio.smartalbum.ui.presenter.NavigationDrawerPresenterImpl;
import com.rentalio.smartalbum.ui.view.NavigationDrawerView;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.utils.Attributes;
import com.sromku.simple.fb.utils.PictureAttributes;

import java.util.List;

import org.parceler.Parcels;

/**
 * Acts as the drawer's item listener and as the NavigationDrawerView that the presenter reports
 * back to, through updateNotificationsCount, showNewNotificationCount and onAccountNotActivated.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,NavigationDrawerView {
    protected final static String TAG =MainActivity.class.getName();
    /**
     * Request code for the Google account picker. It is matched in onActivityResult, where any
     * code other than this and REQUEST_AUTHENTICATE is handed to SimpleFacebook.
     */
    private final int PICK_ACCOUNT_REQUEST = 1;
    /**
     * Request code for the consent screen that OnTokenAcquired launches when the AccountManager
     * needs the user's approval before it issues a token.
     */
    private final int REQUEST_AUTHENTICATE = 2;

    private AccountManager  accountManager;
    private Account selectedAccount;
    /**
     * Set by the first back press and cleared 2000 ms later by backpressedHandler. A second press
     * while it is true lets the activity close.
     */
    private boolean doubleBackToExitPressedOnce;
    private Handler backpressedHandler = null;
    private NextPixApplication mApplication;
    private SimpleFacebook mSimpleFacebook;
    /**
     * The same preference file that isAlreadyLoggedIn reads. It holds keys such as is_login,
     * username, email, login_using, profile_pic_url, is_activated, the GCM token keys and
     * google.photos.account_name.
     */
    private SharedPreferences sharedpreferences;
    private InstagramApp instagramApp;
    private Menu menu;
    private SimpleDraweeView mProfilePic;
    private TextView mUserName;
    private TextView mEmailId;
    private NavigationView navigationView;
    private Toolbar toolbar;
    /**
     * Limits the account-not-activated dialog to one showing per activity instance, however often
     * the presenter reports the account as not activated.
     */
    private boolean isActivateDialogDisplayed = false;
    private TextView tvNotificationCount;
    private CoordinatorLayout notificationLayout;
    private NavigationDrawerPresenter presenter;
    /**
     * Last list handed over by updateNotificationsCount. It stays null until then, and
     * showNotifications passes it on to NotificationActivity.
     */
    private List<Notification> notifications;
    private ErrorReporter errorReporter;
    private MainThreadExecutor mainThreadExecutor;
    private InteractorExecutor interactorExecutor;
    private ResendActivationLinkInteractorImpl.ResendActivationLink resendActivationLinkApi;
    private ResendActivationLinkInteractor resendActivationLinkInteractor;
    private BroadcastReceiver mGCMBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the flag and the token from preferences, not from the broadcast intent, so the
        // token service must save both before it sends "tokenReceived". The update is skipped
        // unless keyisgcmtoken is true.
        mGCMBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean receiveToken = sharedpreferences.getBoolean("keyisgcmtoken", false);
                String token = sharedpreferences.getString("keygcmtoken", "");
                Log.e(TAG, "Inside Receiver");
                if (receiveToken)
                    updateGcmToken(token);

            }
        };

        // Runs before the login check, so the token service is started even when this activity
        // redirects straight to LoginActivity.
        Utility.startGcmTokenService(this);

        //if the launch link carries a referrer then save that in DB
        try {
            // getData() is null when the activity starts without a URI. The resulting
            // NullPointerException is caught below, and a link without the parameter gives null.
            // For example, a launch URI ending in ?referrer=abc stores "abc" through insertTask.
            String referrer = getIntent().getData().getQueryParameter("referrer");
            if (referrer != null) {
                SmartAlbumDatabaseHelper smartAlbumDatabaseHelper = new SmartAlbumDatabaseHelper(this);
                smartAlbumDatabaseHelper.insertTask(referrer);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // When the user is not logged in, everything below is skipped and finish() ends the
        // activity, so the executors, preferences, views and presenter all stay null.
        if (!isAlreadyLoggedIn()){
            startActivity(new Intent(this,LoginActivity.class));
            finish();
        } else{
            //Android Layering Setup
            mainThreadExecutor = new MainThreadExecutorImpl();
            // These two executors are shared by the resend-link interactor built here and by the
            // new GCM token interactor that updateGcmToken builds for each token.
            interactorExecutor = new ThreadExecutor();
            resendActivationLinkApi = new ResendActivationLinkApi(getApplicationContext());
            resendActivationLinkInteractor = new ResendActivationLinkInteractorImpl(interactorExecutor, mainThreadExecutor, resendActivationLinkApi);

            //Setting up the error reporter
            errorReporter = new ErrorReporter();
            errorReporter.init(this);

            // Used only when REQUEST_AUTHENTICATE returns, to ask for a token again.
            accountManager = (AccountManager) getApplicationContext().getSystemService(ACCOUNT_SERVICE);
            sharedpreferences = getSharedPreferences("com.rentalio.nextpix.preference",
                    Context.MODE_PRIVATE);
            mApplication = (NextPixApplication) getApplicationContext();
            // Must run before setupInstagram, which reads the helper that the application holds.
            mApplication.configInstagram(this);
            FacebookSdk.sdkInitialize(this);
            // The layout has to be set before any findViewById below, or each lookup returns null.
            setContentView(R.layout.activity_next_pix);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            // Brings the toolbar's drawer icon in line with the drawer's current open or closed
            // state.
            toggle.syncState();

            navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            // Header index 0 holds the profile picture, name and email views that the rest of this
            // class updates.
            View headerView = navigationView.getHeaderView(0);
            mProfilePic = headerView.findViewById(R.id.imageViewProfilePic);
            mUserName = headerView.findViewById(R.id.tvUserName);
            mEmailId = headerView.findViewById(R.id.textViewEmail);

            setupFacebook();
            setupInstagram();

            presenter = new NavigationDrawerPresenterImpl(getApplicationContext());
            // Gives the presenter this activity as its view, so its results come back through the
            // NavigationDrawerView methods further down.
            presenter.setView(this);

            menu = navigationView.getMenu();
            // The notification item's action view carries the count badge.
            // showNewNotificationCount later shows or hides notificationLayout and fills
            // tvNotificationCount.
            MenuItem menuItemNotificationCount = menu.findItem(R.id.nav_notification);
            View actionViewNotification = MenuItemCompat.getActionView(menuItemNotificationCount);

            tvNotificationCount = actionViewNotification.findViewById(R.id.tv_notification_count);
            notificationLayout = actionViewNotification.findViewById(R.id.notification_layout);

            // Falls back to "" when no username was stored.
            String userName=sharedpreferences.getString("username", "");
            mUserName.setText(userName);
            mEmailId.setText(sharedpreferences.getString("email", ""));

            backpressedHandler = new Handler();

            //generate default profile picture
            ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT
            // A new random colour is picked each time the activity is created, so the letter badge
            // colour is not stable between launches.
            int color = generator.getRandomColor();

            // Makes a round badge from the first character of the username, for example "Sam"
            // gives "S". substring(0, 1) needs a username of at least one character.
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound(userName.substring(0, 1), color);
            mProfilePic.setImageDrawable(drawable);

            // May swap the letter badge for a real photo, depending on how the user logged in.
            getProfilePicture();
        }
    }
    /**
     * The login_using value picks the source: "1" is Facebook and "2" is Google. Any other value,
     * including the default "0", keeps the letter badge. Exceptions are printed and the badge
     * stays.
     */
    private void getProfilePicture() {
        try {
            String loginUsing = sharedpreferences.getString("login_using", "0");
            switch (loginUsing) {
                case "1": { //Facebook
                    getProfilePictureFromFacebook();
                    break;
                }
                case "2": { //Google
                    getProfilePictureFromGoogle();
                    break;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the Facebook profile for a 500x500 square picture along with the name and email fields,
     * but only the picture URL is used, through updateDrawer. Failures, exceptions and the
     * in-progress callback do nothing, so the letter badge remains.
     */
    private void getProfilePictureFromFacebook() {
        try {
            PictureAttributes pictureAttributes = Attributes.createPictureAttributes();
            pictureAttributes.setHeight(500);
            pictureAttributes.setWidth(500);
            pictureAttributes.setType(PictureAttributes.PictureType.SQUARE);
            Profile.Properties properties = new Profile.Properties.Builder()
                    .add("picture", pictureAttributes)
                    .add("first_name")
                    .add("last_name")
                    .add("email")
                    .build();

            SimpleFacebook.getInstance().getProfile(properties, new OnProfileListener() {
                @Override
                public void onThinking() {
                }

                @Override
                public void onException(Throwable throwable) {

                }

                @Override
                public void onFail(String reason) {

                }

                @Override
                public void onComplete(Profile response) {
                    updateDrawer(response.getPicture());
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A Google login is expected to have cached the picture URL already. With an empty or missing
     * value nothing changes.
     */
    private void getProfilePictureFromGoogle() {
        try {
            String profilePic = sharedpreferences.getString("profile_pic_url", "");
            if (profilePic != null && !profilePic.equals(""))
                updateDrawer(profilePic);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the URL into the header through Fresco and then caches it under profile_pic_url. A
     * Facebook picture URL is therefore saved under the same key that the Google branch reads.
     */
    private void updateDrawer(String profilePicUrl) {
        try {
            // ResizeOptions of 65x65 asks Fresco to decode a small bitmap for the header, rather
            // than the full 500x500 picture requested from Facebook.
            ImageRequest imageRequest =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(profilePicUrl))
                            .setResizeOptions(new ResizeOptions(65, 65))
                            .build();

            // Passing the old controller lets Fresco reuse the view's existing controller instead
            // of building a fresh one on every call.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(mProfilePic.getController()).setImageRequest(imageRequest).build();

            mProfilePic.setController(controller);

            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("profile_pic_url", profilePicUrl);
            // apply() writes in the background; the preference is not needed right away.
            editor.apply();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the Instagram helper held by the application and attaches the OAuth listener. It runs
     * in onCreate and again on each onResume via setupSwitchListener, after configInstagram has
     * refreshed the helper.
     */
    private void setupInstagram() {
        try {
            instagramApp = mApplication.getmInstagramApp();
            instagramApp.setListener(new InstagramApp.OAuthAuthenticationListener() {
                @Override
                public void onSuccess() {
                    // The user name result arrives as a Message on the handler at the bottom of
                    // this class. The updated helper is then stored back in the application.
                    instagramApp.fetchUserName(handler);
                    mApplication.setmInstagramApp(instagramApp);
                    Log.e("Instagram Login", "success");
                }

                @Override
                public void onFail(String error) {
                    Toast.makeText(MainActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs the outcome. The Facebook switch has already been flipped by the user and is not
     * changed back here on failure.
     */
    final OnLoginListener onLoginListener = new OnLoginListener() {
        @Override
        public void onFail(String reason) {
            Log.w(TAG, "Failed to login");
        }

        @Override
        public void onException(Throwable throwable) {
            Log.e(TAG, "Bad thing happened", throwable);
        }

        @Override
        public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
            Log.w(TAG, "Successfully login");
        }
    };

    /**
     * Runs on every onResume. It checks each of the three service switches that is currently
     * connected, then attaches the handler for that switch. A switch is only ever set to checked
     * here; one whose service is not connected is left as it was. The logout branch of each
     * handler asks for confirmation first, and the login branch starts that service's own sign-in
     * flow.
     */
    private void setupSwitchListener() {
        mApplication.configInstagram(this);
        setupInstagram();

        MenuItem menuItemFacebook = menu.findItem(R.id.nav_facebook);
        final View actionViewFacebook = MenuItemCompat.getActionView(menuItemFacebook);

        // The Facebook switch is checked only if the SimpleFacebook session reports a login.
        if (mSimpleFacebook.isLogin()) {
            ((SwitchCompat) actionViewFacebook).setChecked(true);
        }
        ((SwitchCompat) actionViewFacebook).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking while logged in opens a confirm dialog. Cancel checks the switch
                // again and Logout ends the session. Unchecking while not logged in does nothing.
                if (!isChecked) {
                    if (mSimpleFacebook.isLogin()) {
                        new SweetAlertDialog(MainActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Are you sure!")
                                .setContentText("Won't be able to fetch facebook images!")
                                .setCancelText("Cancel")
                                .setConfirmText("Logout")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        ((SwitchCompat) actionViewFacebook).setChecked(true);
                                        sDialog.dismiss();
                                    }

                                    @Override
                                    public void onInput(String inputValue) {
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Logout is started, and the same dialog turns into a
                                        // success message with its buttons cleared, so OK just
                                        // closes it.
                                        mSimpleFacebook.logout(onLogoutListener);
                                        sDialog.setTitleText("Logout Successfully!")
                                                .setContentText("Your are logout from facebook.")
                                                .setConfirmText("OK")
                                                .showCancelButton(false)
                                                .setCancelClickListener(null)
                                                .setConfirmClickListener(null)
                                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                    }

                                    @Override
                                    public void onInput(String inputValue) {
                                    }
                                })
                                .show();
                    }

                } else {
                    //login
                    try {

                        // If this throws a NullPointerException, the instance is fetched again,
                        // bound to this activity, and the login is retried once.
                        mSimpleFacebook.login(onLoginListener);
                    } catch (NullPointerException e) {
                        mSimpleFacebook = SimpleFacebook.getInstance(MainActivity.this);
                        mSimpleFacebook.login(onLoginListener);
                        e.printStackTrace();
                    }
                }
            }
        });

        MenuItem menuItemInstagram = menu.findItem(R.id.nav_instagram);
        final View actionViewInstagram = MenuItemCompat.getActionView(menuItemInstagram);

        // A stored Instagram token means the account is connected, so the switch is checked and
        // the user name is fetched through the handler.
        if (instagramApp.hasAccessToken()) {
            ((SwitchCompat) actionViewInstagram).setChecked(true);
            instagramApp.fetchUserName(handler);
        }
        ((SwitchCompat) actionViewInstagram).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    //logout
                    if (instagramApp.hasAccessToken()) {

                        new SweetAlertDialog(MainActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Are you sure!")
                                .setContentText("Won't be able to fetch Instagram images!")
                                .setCancelText("Cancel")
                                .setConfirmText("Logout")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        ((SwitchCompat) actionViewInstagram).setChecked(true);
                                        sDialog.dismiss();
                                    }

                                    @Override
                                    public void onInput(String inputValue) {
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Clearing the token is what hasAccessToken checks later,
                                        // so the next setupSwitchListener leaves this switch
                                        // alone.
                                        instagramApp.resetAccessToken();
                                        sDialog.setTitleText("Logout Successfully!")
                                                .setContentText("Your are logout from Instagram.")
                                                .setConfirmText("OK")
                                                .showCancelButton(false)
                                                .setCancelClickListener(null)
                                                .setConfirmClickListener(null)
                                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                    }

                                    @Override
                                    public void onInput(String inputValue) {
                                    }
                                })
                                .show();
                    }
                } else {
                    //login
                    if (!instagramApp.hasAccessToken()) {
                        // Starts the Instagram OAuth flow. Its result reaches the listener
                        // attached in setupInstagram.
                        instagramApp.authorize();

                    }
                }
            }
        });

        MenuItem menuItemGooglePhotos = menu.findItem(R.id.nav_google_photos);
        final View actionViewGooglePhotos = MenuItemCompat.getActionView(menuItemGooglePhotos);

        // The Google Photos link is shown only by a stored account name; null means no account is
        // linked.
        if (sharedpreferences.getString("google.photos.account_name", null) != null) {
            ((SwitchCompat) actionViewGooglePhotos).setChecked(true);
        }
        ((SwitchCompat) actionViewGooglePhotos).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    //logout
                    if (sharedpreferences.getString("google.photos.account_name", null) != null) {

                        new SweetAlertDialog(MainActivity.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Are you sure!")
                                .setContentText("Won't be able to fetch Google Photos images!")
                                .setCancelText("Cancel")
                                .setConfirmText("Logout")
                                .showCancelButton(true)
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        ((SwitchCompat) actionViewGooglePhotos).setChecked(true);
                                        sDialog.dismiss();
                                    }

                                    @Override
                                    public void onInput(String inputValue) {
                                    }
                                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Storing null removes the key, because SharedPreferences
                                        // treats putString with null as remove. The checks above
                                        // then read null and treat Google Photos as unlinked.
                                        updateGoogleAccountName(null);
                                        sDialog.setTitleText("Logout Successfully!")
                                                .setContentText("Your are logout from Google.")
                                                .setConfirmText("OK")
                                                .showCancelButton(false)
                                                .setCancelClickListener(null)
                                                .setConfirmClickListener(null)
                                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                    }

                                    @Override
                                    public void onInput(String inputValue) {
                                    }
                                })
                                .show();
                    }
                } else {
                    //login
                    if (sharedpreferences.getString("google.photos.account_name", null) == null) {
                        // When Utility.checkForM() is false the account picker opens at once.
                        // Otherwise the GET_ACCOUNTS runtime permission is checked first.
                        if (!Utility.checkForM()) {
                            initializeGoogleAccount();
                        } else {
                            checkPermissionForMarshmallow();
                        }
                    }
                }
            }
        });
    }


    /**
     * Three outcomes. With the permission granted the picker opens. Without it and with no
     * rationale flag, the explanatory dialog appears first. With the rationale flag set, the
     * system request is made directly. Request code 3 is the one handled in
     * onRequestPermissionsResult.
     */
    private void checkPermissionForMarshmallow() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.GET_ACCOUNTS)) {
                showPermissionDialog();
            } else {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.GET_ACCOUNTS}, 3);
            }

        } else {
            initializeGoogleAccount();
        }
    }

    /**
     * Shows only accounts of type "com.google" and does not force the chooser. The chosen name
     * comes back to onActivityResult under PICK_ACCOUNT_REQUEST.
     */
    private void initializeGoogleAccount() {
        final Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                new String[]{"com.google"}, false, null, null, null, null);
        startActivityForResult(intent, PICK_ACCOUNT_REQUEST);
    }

    /**
     * Explains why account access is needed. Its only button dismisses the dialog and fires the
     * same code-3 permission request.
     */
    private void showPermissionDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Permission required!")
                .setContentText(getResources().getString(R.string.msg_no_account_permission))
                .setConfirmText("Ok")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.GET_ACCOUNTS}, 3);

                        sweetAlertDialog.dismiss();
                    }

                    @Override
                    public void onInput(String inputValue) {
                    }
                }).show();
    }


    /**
     * An empty grantResults array, as when the request is interrupted, counts as a denial and
     * shows the failure toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 3: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initializeGoogleAccount();
                } else {
                    // permission denied
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.msg_read_account_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Binds the shared SimpleFacebook instance to this activity. Its login, logout and
     * activity-result handling all go through this field.
     */
    private void setupFacebook() {
        mSimpleFacebook = SimpleFacebook.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here is paired with the unregister call in onPause, so token broadcasts are
        // handled only while the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mGCMBroadcastReceiver, new IntentFilter("tokenReceived"));
        setupSwitchListener();
        // Asks the presenter for a fresh notification list each time the screen returns, so the
        // badge and the activation state are checked again.
        presenter.getNotifications();
        AppEventsLogger.activateApp(this);
    }

    /**
     * Undoes onResume: stops listening for token broadcasts and ends the app-events session that
     * onResume started.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mGCMBroadcastReceiver);
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        startIntroAnimation();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Facebook request code ", "" + requestCode);
        switch (requestCode) {
            case PICK_ACCOUNT_REQUEST:
                // On cancel the stored name is left unchanged.
                if (resultCode == RESULT_OK) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    Log.d("Selected Account {}", accountName);
                    updateGoogleAccountName(accountName);
                }
                break;

            case REQUEST_AUTHENTICATE:
                if (resultCode == RESULT_OK) {
                    accountManager.getAuthToken(selectedAccount, "lh2", null,
                            null, new OnTokenAcquired(), null);
                }
                break;
            default:
                mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * commit() writes synchronously, so the switch checks that run next see the new value at once.
     * A null argument removes the key.
     */
    private void updateGoogleAccountName(String accountName) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("google.photos.account_name", accountName);
        editor.commit();
    }

    /**
     * Back first closes an open drawer. Otherwise it needs two presses within 2000 ms: a press at
     * 0 ms shows the toast, a press at 1500 ms exits, and a press at 2500 ms starts over with the
     * toast.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
            } else {
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
                backpressedHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Only the notification and logout items have actions. Every item closes the drawer, and
     * returning true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_notification) {
            showNotifications();
        } else if (id == R.id.nav_logout) {
            showLogoutDialog();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Wraps the cached notification list with Parceler under "com.extra.notification" for
     * NotificationActivity. Any failure is printed and the screen is not opened.
     */
    private void showNotifications() {
        try {
            Intent notificationIntent = new Intent(this, NotificationActivity.class);

            Parcelable wrapped = Parcels.wrap(notifications);
            Bundle extras = new Bundle();
            extras.putParcelable("com.extra.notification", wrapped);

            notificationIntent.putExtras(extras);
            startActivity(notificationIntent);

            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the Instagram helper and stores null back in the application. It then cleans the
     * Facebook instance and the error reporter, and drops the pending back-press reset. Any
     * exception stops the remaining steps and is printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            instagramApp.clear();
            instagramApp=null;
            mSimpleFacebook.clean();
            mApplication.setmInstagramApp(instagramApp);
            errorReporter.clean();
            backpressedHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A successful notification fetch counts as proof of activation. The flag is stored as true
     * and the list is kept for showNotifications.
     */
    @Override
    public void updateNotificationsCount(List<Notification> notifications) {
        this.notifications = notifications;

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("is_activated", true);
        editor.commit();
    }

    /**
     * Once is_activated has been stored as true the dialog is never shown. Otherwise it appears at
     * most once per activity instance.
     */
    @Override
    public void onAccountNotActivated() {
        if (!sharedpreferences.getBoolean("is_activated", false)) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean("is_activated", false);
            editor.commit();

            if (!isActivateDialogDisplayed) {
                isActivateDialogDisplayed = true;
                showAccountNotActivatedDialog();
            }
        }
    }

    /**
     * The Ok button just dismisses. The cancel button, labelled "Resend Link", turns this dialog
     * into a non-cancelable progress dialog and calls the resend interactor. Success or error then
     * reshapes the same dialog instance, not a new one.
     */
    private void showAccountNotActivatedDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Account not activated!")
                .setContentText("We have sent an activation link to your registered email. " +
                        "To see albums shared by others kindly activate your account by following that link.")
                .setConfirmText("Ok")
                .setCancelText("Resend Link")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }

                    @Override
                    public void onInput(String inputValue) {
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                        // The progress state hides the text and the cancel button and blocks
                        // back-cancel, so the user waits for the callback.
                        sweetAlertDialog.setTitleText("Please wait..")
                                .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        sweetAlertDialog.showContentText(false);
                        sweetAlertDialog.setCancelable(false);
                        sweetAlertDialog.showCancelButton(false);

                        // The interactor runs on the executors set up in onCreate; its two
                        // callbacks below only change the dialog.
                        resendActivationLinkInteractor.sendActivationLink(new ResendActivationLinkInteractor.Callback() {
                            @Override
                            public void onSuccess() {
                                // On success the dialog becomes a success message whose confirm
                                // button closes it.
                                sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                sweetAlertDialog.hidePermissionLayout();
                                sweetAlertDialog.setContentText("Activation link is sent to your registered email address.");
                                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }

                                    @Override
                                    public void onInput(String inputValue) {
                                    }
                                });

                            }

                            @Override
                            public void onError() {
                                // On failure the confirm button becomes Retry, with the handling
                                // described below.
                                sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                sweetAlertDialog.hidePermissionLayout();
                                sweetAlertDialog.setContentText(getResources().getString(R.string.api_failed));
                                sweetAlertDialog.setConfirmText("Retry");
                                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Retry closes this dialog and opens a new not-activated
                                        // one, starting from the Ok and Resend Link choices.
                                        sweetAlertDialog.dismiss();
                                        showAccountNotActivatedDialog();
                                    }

                                    @Override
                                    public void onInput(String inputValue) {
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onInput(String inputValue) {
                    }
                }).show();
    }

    /**
     * The count arrives as a string and is compared with "0". For example, "3" shows the badge
     * reading 3, while "0" hides the whole badge. The value must not be null.
     */
    @Override
    public void showNewNotificationCount(String newNotificationCount) {
        if (!newNotificationCount.equals("0")) {
            notificationLayout.setVisibility(View.VISIBLE);
            tvNotificationCount.setText(newNotificationCount);
        } else {
            notificationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the AccountManager token request. When the bundle holds KEY_INTENT, the user must
     * approve, so that intent is started for REQUEST_AUTHENTICATE, and on approval
     * onActivityResult asks again. When a token is returned it is only logged. Cancellation,
     * authenticator and I/O errors from getResult are caught and printed.
     */
    private class OnTokenAcquired implements AccountManagerCallback<Bundle> {
        @Override
        public void run(AccountManagerFuture<Bundle> result) {
            try {
                Bundle b = result.getResult();
                if (b.containsKey(AccountManager.KEY_INTENT)) {

                    Intent intent = b.getParcelable(AccountManager.KEY_INTENT);

                    int flags = intent.getFlags();
                    intent.setFlags(flags);

                    // remove the new task flag
                    flags &= ~Intent.FLAG_ACTIVITY_NEW_TASK;

                    startActivityForResult(intent, REQUEST_AUTHENTICATE);

                } else if (b.containsKey(AccountManager.KEY_AUTHTOKEN)) {
                    Log.d("Auth token", "received");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves the toolbar 56 dp above its place, which is the standard action bar height, then
     * slides it back over 300 ms after a 300 ms delay. The ViewPropertyAnimator starts by itself
     * without a start() call.
     */
    private void startIntroAnimation(){
        int actionbarSize = Utility.dpToPx(56);
        toolbar.setTranslationY(-actionbarSize);
        toolbar.animate()
                .translationY(0)
                .setDuration(300)
                .setStartDelay(300);
    }

    /**
     * Clears the flag that isAlreadyLoggedIn checks, so the next launch of this activity goes
     * straight to LoginActivity.
     */
    private void saveLoginStatusInPreferneces() {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("is_login", false);
        editor.apply();
    }

    /**
     * Only the confirm button logs out: it clears is_login, opens LoginActivity and finishes this
     * activity. Cancel just closes the dialog.
     */
    private void showLogoutDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setCancelText("Cancel")
                .setConfirmText("Logout")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }

                    @Override
                    public void onInput(String inputValue) {
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                saveLoginStatusInPreferneces();
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onInput(String inputValue) {
            }
        })
                .show();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Does nothing on logout; the confirm dialog shows its success message without waiting for
     * this callback.
     */
    final OnLogoutListener onLogoutListener = new OnLogoutListener() {
        @Override
        public void onLogout() {
        }
    };

    /**
     * Reads a local preferences instance because the sharedpreferences field is not yet set when
     * onCreate calls this method.
     */
    private boolean isAlreadyLoggedIn() {
        SharedPreferences sharedpreferences = getSharedPreferences("com.rentalio.nextpix.preference",
                Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean("is_login", false);
    }

    /**
     * Builds a new API object and interactor for each token and reuses the shared executors. The
     * outcome is only logged, and nothing is retried on error.
     */
    private void updateGcmToken(String token) {
        UpdateGCMTokenInteractorImpl.IUpdateGCMToken gcmToken = new UpdateGCMTokenApi(this);
        UpdateGCMTokenInteractor interactor = new UpdateGCMTokenInteractorImpl(interactorExecutor, mainThreadExecutor, gcmToken);
        interactor.updateToken(token, new UpdateGCMTokenInteractor.Callback() {
            @Override
            public void onSuccess(ApiResponse response) {
                Log.e("GCMToken", "updated");
            }

            @Override
            public void onError(String message) {
                Log.e("GCMToken", "error");
            }
        });
    }


    /**
     * Receives the results that InstagramApp.fetchUserName posts. Only WHAT_ERROR produces a
     * toast. Returning false means the Handler's own handleMessage also runs. The Handler is bound
     * to the looper of the thread that creates the activity.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what != InstagramApp.WHAT_FINALIZE && msg.what == InstagramApp.WHAT_ERROR) {
                Toast.makeText(MainActivity.this, "Check your network.",
                        Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    });
}
