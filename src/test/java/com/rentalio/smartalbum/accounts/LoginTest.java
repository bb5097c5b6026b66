/*
 * Checks the login screen's routes: email login with a wrong and then the right password, a device
 * that gets no push token, Facebook and Google sign-in, and the links to the forgot-password and
 * signup screens. Each test starts from Steps.toLogin and, after a login, reads what the app
 * stored in its shared preferences. The stored login_using value tells the routes apart: "0" after
 * email, "1" after Facebook and "2" after Google.
 */
package com.rentalio.smartalbum.accounts;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.start.AppTestRunner;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.ForgetPasswordActivity;
import com.rentalio.smartalbum.ui.activity.LoginActivity;
import com.rentalio.smartalbum.ui.activity.MainActivity;
import com.rentalio.smartalbum.ui.activity.SignupActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandIn;

import static com.rentalio.smartalbum.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in by email, Facebook and Google; the links between the account screens. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    @Test
    public void emailLoginStoresTheAccountAndOpensTheMainScreen() {
        String email = inactiveUser("Dan");
        Device device = toLogin();
        loginByEmail(device, email, "wrong");
        device.waitForText("Login Failed!");
        device.waitForText("Invalid email or password.");
        device.clickText("OK");
        loginByEmail(device, email, "pw-Dan");
        device.current(MainActivity.class);
        // Device.preferences gives the app's stored session, so each assertion below checks a
        // value the login response must have put there.
        SharedPreferences prefs = Device.preferences();
        // The stored key must be the very key the server holds for this email, and user_id must be
        // non-empty; a login that stored nothing would leave null and "".
        assertEquals(StandIn.apiKey(email), prefs.getString("API_KEY", null));
        assertEquals("Dan", prefs.getString("username", null));
        assertEquals(email, prefs.getString("email", null));
        assertTrue(prefs.getString("user_id", "").length() > 0);
        assertEquals("0", prefs.getString("login_using", null));
    }

    @Test
    public void noPushTokenShowsTheErrorWithoutTheWaitDialog() {
        Device device = toLogin();
        device.type(R.id.input_email, inactiveUser("Ian"));
        device.type(R.id.input_password, "pw-Ian");
        device.view(R.id.btn_login).performClick();
        // GCM gives this device no token: the token service announces it with the flag unset.
        shadowOf(device.app).clearStartedServices();
        // The intent carries no extras, so a receiver reading the token flag finds it unset.
        LocalBroadcastManager.getInstance(device.app).sendBroadcast(new Intent("tokenReceived"));
        device.waitForText("Server not responding.");
        // The error must appear without the "Please wait.." dialog still showing; describe() is
        // the failure message, so a failing run prints what the screen held.
        assertFalse(device.describe(), device.texts().contains("Please wait.."));
    }

    @Test
    public void facebookLoginSendsTheFacebookProfile() {
        Device device = toLogin();
        device.click(R.id.tvLoginFacebook);
        device.current(MainActivity.class);
        SharedPreferences prefs = Device.preferences();
        // The Facebook account's email comes from the facebook.user.email system property when it
        // is set, and the default otherwise; the same value must reach the preferences and key the
        // server's API key.
        String email = System.getProperty("facebook.user.email", "test.user@example.com");
        assertEquals(email, prefs.getString("email", null));
        assertEquals("Test User", prefs.getString("username", null));
        assertEquals(StandIn.apiKey(email), prefs.getString("API_KEY", null));
        assertEquals("1", prefs.getString("login_using", null));
    }

    @Test
    public void googleLoginTakesTheSignInResult() throws Exception {
        String email = newEmail("gil");
        Device device = toLogin();
        LoginActivity login = device.current(LoginActivity.class);
        device.click(R.id.tvLoginGoogle);
        // The last intent that left the app is the sign-in request; its target class shows that
        // the Google button opened Google's sign-in page.
        Intent signIn = device.outsideIntents.get(device.outsideIntents.size() - 1);
        assertTrue(signIn.getComponent().getClassName().contains("SignInHubActivity"));
        // The answer of Google's sign-in page for this account; zaa is the library's reading of an
        // account from its stored JSON form.
        JSONObject account = new JSONObject().put("id", "g-1").put("email", email)
                .put("displayName", "Gil Moe").put("photoUrl", "https://photos.example/gil.png")
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("obfuscatedIdentifier", "g-1").put("grantedScopes", new org.json.JSONArray().put("email"));
        // The expiration time is one hour ahead in seconds, for example 1700000000 plus 3600, so
        // the account handed back has not run out.
        Intent result = new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()));
        // Calling onActivityResult directly with request code 100 and RESULT_OK stands for the
        // sign-in page returning to the login screen.
        login.onActivityResult(100, Activity.RESULT_OK, result);
        device.current(MainActivity.class);
        SharedPreferences prefs = Device.preferences();
        assertEquals("Gil Moe", prefs.getString("username", null));
        assertEquals(StandIn.apiKey(email), prefs.getString("API_KEY", null));
        assertEquals("2", prefs.getString("login_using", null));
        assertEquals("https://photos.example/gil.png", prefs.getString("profile_pic_url", null));
    }

    @Test
    public void linksLeadBetweenTheAccountScreens() {
        Device device = toLogin();
        LoginActivity login = device.current(LoginActivity.class);
        device.click(R.id.link_forget_password);
        device.current(ForgetPasswordActivity.class);
        // The forgot-password screen opens over the login screen, which keeps running, so Cancel
        // comes back to that same instance.
        assertFalse(login.isFinishing());
        device.clickText("Cancel");
        login = device.current(LoginActivity.class);
        device.click(R.id.link_signup);
        device.current(SignupActivity.class);
        // Signup instead finishes the login screen, so its login link has to start a new login
        // screen.
        assertTrue(login.isFinishing());
        device.click(R.id.link_login);
        device.current(LoginActivity.class);
    }
}
