/*
 * Covers the signup screen reached through the login screen's link. A good signup stores the
 * session and opens the main screen, and the push token the device reports later lets a friend's
 * like be pushed to it. Play services still being installed closes the screen without sending
 * anything, invalid fields show their rules, and a taken email fails on the server. toSignup and
 * fill are the shared steps: fill types all four fields and presses signup, so each call is one
 * full attempt.
 */
package com.rentalio.smartalbum.accounts;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.widget.EditText;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.start.AppTestRunner;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.MainActivity;
import com.rentalio.smartalbum.ui.activity.SignupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandIn;

import static com.rentalio.smartalbum.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up from the login screen's link; the push token that the device then reports. */
@RunWith(AppTestRunner.class)
public class SignupTest {

    private static Device toSignup() {
        Device device = toLogin();
        device.click(R.id.link_signup);
        device.current(SignupActivity.class);
        return device;
    }

    private static void fill(Device device, String name, String email, String password, String confirm) {
        device.type(R.id.input_name, name);
        device.type(R.id.input_email, email);
        device.type(R.id.input_password, password);
        device.type(R.id.input_confirm_password, confirm);
        device.click(R.id.btn_signup);
    }

    @Test
    public void signUpStoresTheLoginAndOpensTheMainScreen() {
        String email = newEmail("ann");
        Device device = toSignup();
        fill(device, "Ann Lee", email, "secret1", "secret1");
        device.current(MainActivity.class);
        SharedPreferences prefs = Device.preferences();
        // is_login defaults to false here, so the assertion fails unless the signup stored it as
        // true.
        assertTrue(prefs.getBoolean("is_login", false));
        assertEquals("Ann Lee", prefs.getString("username", null));
        assertEquals(email, prefs.getString("email", null));
        assertEquals(StandIn.apiKey(email), prefs.getString("API_KEY", null));
        assertTrue(prefs.getString("user_id", "").length() > 0);
    }

    @Test
    public void theDevicesPushTokenReachesTheServer() {
        String email = newEmail("eve");
        Device device = toSignup();
        fill(device, "Eve", email, "pass-2", "pass-2");
        device.current(MainActivity.class);
        SharedPreferences prefs = Device.preferences();
        // Waits until the app has stored a token; the token read next is the one the main screen
        // reports.
        device.waitUntil(() -> prefs.getBoolean("keyisgcmtoken", false));
        String token = prefs.getString("keygcmtoken", "");
        String key = StandIn.apiKey(email);
        // Eve's album is made on the server directly, and its id is taken from the JSON answer;
        // the pattern accepts the id both quoted and bare.
        Matcher album = Pattern.compile("\"id\":\"?(\\d+)").matcher(StandIn.call("POST", "albums", key, "album_name", "Trip"));
        assertTrue(album.find());
        String friend = inactiveUser("Fay");
        String like = "albums/" + album.group(1) + "/like/";
        // The last argument of share sets the sharing permission; Fay receives the album, so her
        // likes on it make notifications for Eve.
        share(email, album.group(1), friend, 1);
        // This device has no Play services, so the sign-up sent a placeholder token; the main screen
        // reports the real one (updategcmtoken), and from then on a friend's like is pushed to it.
        device.waitUntil(() -> {
            StandIn.call("POST", like + "0", StandIn.apiKey(friend));
            StandIn.call("POST", like + "1", StandIn.apiKey(friend));
            return !StandIn.pushMessages(token).isEmpty();
        });
        // The first message pushed to the token must be of type like.
        assertEquals("like", StandIn.pushMessages(token).get(0).get("type"));
    }

    @Test
    public void playServicesBeingInstalledClosesTheScreenAndSendsNothing() throws Exception {
        String email = newEmail("ida");
        Device device = toSignup();
        // The Play Store is there and is installing Play services: an error that the user can't resolve.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(device.app.getPackageManager()).installPackage(store);
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName("com.google.android.gms");
        device.app.getPackageManager().getPackageInstaller().createSession(params);
        fill(device, "Ida", email, "secret1", "secret1");
        // Ten seconds of device time pass; afterwards no screen is left and the server has no API
        // key for the email, so no account was created.
        device.run(10000);
        assertNull(device.describe(), device.current());
        assertNull(StandIn.apiKey(email));
    }

    @Test
    public void badInputShowsItsRuleAndSendsNothing() {
        String email = newEmail("bob");
        Device device = toSignup();
        fill(device, "Bob", "bob-at-example", "secret1", "secret1");
        // The email check comes first: "bob-at-example" has no @ and is refused with this message.
        assertEquals("Enter a valid email.", ((EditText) device.view(R.id.input_email)).getError().toString());
        fill(device, "Bo", email, "secret1", "secret1");
        assertEquals("Name should be less than 20 characters.",
                ((EditText) device.view(R.id.input_name)).getError().toString());
        fill(device, "Bob", email, "secret1", "secret2");
        // Mismatched passwords only need to raise some error on the confirmation field; its
        // wording isn't checked.
        assertTrue(((EditText) device.view(R.id.input_confirm_password)).getError().length() > 0);
        device.run(2000);
        // After two more seconds no wait dialog is showing and the server still has no account, so
        // none of the three attempts reached it.
        assertFalse(device.describe(), device.texts().contains("Please wait.."));
        assertNull(StandIn.apiKey(email));
    }

    @Test
    public void aTakenEmailShowsRegistrationFailed() {
        String email = inactiveUser("Cat");
        Device device = toSignup();
        fill(device, "Cat Two", email, "other2", "other2");
        device.waitForText("Registration Failed!");
        device.waitForText("An account with this email already exists.");
        // The failure keeps the user on the signup screen.
        assertTrue(device.current() instanceof SignupActivity);
    }
}
