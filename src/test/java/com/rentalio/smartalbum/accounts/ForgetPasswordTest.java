/*
 * Drives the forgotten-password flow on the simulated device against the server the tests call
 * through StandIn. It goes from the login screen's link to the reset screen and checks that an
 * empty address is refused. It then requests a code for an existing account, submits a wrong code
 * and then the mailed one, and finally shows that only the new password still logs in. The reset
 * helper fills the code and both password fields and presses reset, so each call is one complete
 * attempt.
 */
package com.rentalio.smartalbum.accounts;

import android.widget.EditText;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.start.AppTestRunner;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.ForgetPasswordActivity;
import com.rentalio.smartalbum.ui.activity.LoginActivity;
import com.rentalio.smartalbum.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandIn;

import static com.rentalio.smartalbum.Steps.*;
import static org.junit.Assert.assertEquals;

/** Reset a forgotten password with the security code the server mails. */
@RunWith(AppTestRunner.class)
public class ForgetPasswordTest {

    private static void reset(Device device, String code, String password) {
        device.type(R.id.input_security_code, code);
        device.type(R.id.input_password, password);
        device.type(R.id.input_confirm_password, password);
        device.click(R.id.btn_reset_password);
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneNoLonger() {
        String email = inactiveUser("Hal");
        Device device = toLogin();
        device.click(R.id.link_forget_password);
        device.current(ForgetPasswordActivity.class);
        device.click(R.id.confirm_button);
        assertEquals("This field can't be empty.", ((EditText) device.view(R.id.input_field)).getError().toString());
        device.type(R.id.input_field, email);
        device.click(R.id.confirm_button);
        device.waitForText("Security code is sent to your registered email address.");
        device.click(R.id.confirm_button);

        String code = StandIn.securityCode(email);
        // The wrong code is built to differ from the mailed one: if the mailed code is 000000,
        // 111111 is sent, otherwise 000000, so this attempt can't succeed by chance.
        reset(device, code.equals("000000") ? "111111" : "000000", "new-pass");
        device.waitForText("Reset password failed!");
        device.waitForText("Invalid security code.");
        device.clickText("OK");
        // The same password goes into both password fields, so the only thing that changes between
        // the two attempts is the code.
        reset(device, code, "new-pass");
        device.waitForText("Your password changed successfully.");
        device.clickText("OK");

        device.current(LoginActivity.class);
        // pw-Hal is the password the account was made with; after the reset it must be refused
        // before the new one is tried.
        loginByEmail(device, email, "pw-Hal");
        device.waitForText("Login Failed!");
        device.clickText("OK");
        loginByEmail(device, email, "new-pass");
        device.current(MainActivity.class);
    }
}
