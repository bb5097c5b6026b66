package com.rentalio.smartalbum.start;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start command (see README): opens the app from its launcher activity against the stand-in
 * servers, lets it run for a few seconds, and prints the activity reached and the texts on its
 * screen. -Dstart.email=... stores an email first, as a returning user's device has;
 * -Dstart.seconds=N runs longer.
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        String email = System.getProperty("start.email");
        if (email != null) {
            Device.preferences().edit().putString("email", email).commit();
        }
        Device device = Device.start();
        device.run(Long.getLong("start.seconds", 3) * 1000);
        System.out.println("Reached: " + device.describe());
    }
}
