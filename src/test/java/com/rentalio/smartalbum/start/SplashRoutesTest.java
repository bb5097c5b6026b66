/*
 * Checks where the launcher screen sends the user, depending on what the preferences hold before
 * Device.start: nothing gives the intro, a stored email alone gives login, and an email, username
 * and is_login set to true give the main screen. The last test opens SplashActivity itself with a
 * launcher intent, presses back, and requires that no activity is left.
 */
package com.rentalio.smartalbum.start;

import android.content.Intent;

import com.rentalio.smartalbum.ui.activity.IntroActivity;
import com.rentalio.smartalbum.ui.activity.LoginActivity;
import com.rentalio.smartalbum.ui.activity.MainActivity;
import com.rentalio.smartalbum.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The launcher screen routes from what the preferences hold. */
@RunWith(AppTestRunner.class)
public class SplashRoutesTest {

    @Test
    public void firstVisitShowsTheIntroThenLogin() {
        Device device = Device.start();
        // device.describe() is the failure message, so a wrong route reports what the device
        // shows.
        assertTrue(device.describe(), device.current() instanceof IntroActivity);
        device.click(com.rentalio.smartalbum.R.id.btn_get_started);
        device.current(LoginActivity.class);
    }

    @Test
    public void aStoredEmailLeadsToLogin() {
        // Only the email is stored, without is_login, and this must still route to login rather
        // than the intro.
        Device.preferences().edit().putString("email", "ann@example.com").commit();
        Device device = Device.start();
        assertTrue(device.describe(), device.current() instanceof LoginActivity);
    }

    @Test
    public void aLoggedInUserLandsOnTheMainScreen() {
        Device.preferences().edit().putString("email", "ann@example.com").putString("username", "Ann")
                .putBoolean("is_login", true).commit();
        Device device = Device.start();
        assertTrue(device.describe(), device.current() instanceof MainActivity);
    }

    @Test
    public void backOnTheSplashLeavesTheApp() {
        Device.prepare();
        // Device.prepare and an explicit launch of SplashActivity are used here instead of
        // Device.start, so back is pressed on the splash itself.
        Device device = new Device();
        device.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(device.app, SplashActivity.class.getName()));
        device.back();
        // After back, device.run(3000) passes before the check. current() must then be null, so
        // nothing the splash queued may open another screen.
        device.run(3000);
        assertNull(device.describe(), device.current());
    }
}
