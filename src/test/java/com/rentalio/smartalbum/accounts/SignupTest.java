package com.rentalio.smartalbum.accounts;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.start.AppTestRunner;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.MainActivity;
import com.rentalio.smartalbum.ui.activity.SignupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign up from the login screen's link. */
@RunWith(AppTestRunner.class)
public class SignupTest {

    private static Device toSignup() {
        Device device = Accounts.toLogin();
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
        String email = Accounts.newEmail("ann");
        Device device = toSignup();
        fill(device, "Ann Lee", email, "secret1", "secret1");
        device.current(MainActivity.class);
        SharedPreferences prefs = Device.preferences();
        assertTrue(prefs.getBoolean("is_login", false));
        assertEquals("Ann Lee", prefs.getString("username", null));
        assertEquals(email, prefs.getString("email", null));
        assertEquals(StandIn.apiKey(email), prefs.getString("API_KEY", null));
        assertTrue(prefs.getString("user_id", "").length() > 0);
    }

    @Test
    public void badInputShowsItsRuleAndSendsNothing() {
        String email = Accounts.newEmail("bob");
        Device device = toSignup();
        fill(device, "Bob", "bob-at-example", "secret1", "secret1");
        assertEquals("Enter a valid email.", ((EditText) device.view(R.id.input_email)).getError().toString());
        fill(device, "Bo", email, "secret1", "secret1");
        assertEquals("Name should be less than 20 characters.",
                ((EditText) device.view(R.id.input_name)).getError().toString());
        fill(device, "Bob", email, "secret1", "secret2");
        assertTrue(((EditText) device.view(R.id.input_confirm_password)).getError().length() > 0);
        device.run(2000);
        assertFalse(device.describe(), device.texts().contains("Please wait.."));
        assertNull(StandIn.apiKey(email));
    }

    @Test
    public void aTakenEmailShowsRegistrationFailed() {
        String email = Accounts.newEmail("cat");
        Accounts.register("Cat", email, "first1");
        Device device = toSignup();
        fill(device, "Cat Two", email, "other2", "other2");
        device.waitForText("Registration Failed!");
        device.waitForText("An account with this email already exists.");
        assertTrue(device.current() instanceof SignupActivity);
    }
}
