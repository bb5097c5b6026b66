package com.rentalio.smartalbum.accounts;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.LoginActivity;

import java.util.concurrent.atomic.AtomicInteger;

import standin.StandIn;

/** Steps that the account tests share: a new user's way to the login screen, and accounts. */
final class Accounts {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private Accounts() {
    }

    /** An email that no account of this run has. */
    static String newEmail(String name) {
        return name + COUNT.incrementAndGet() + "." + System.nanoTime() + "@example.com";
    }

    /** A new user's start: the splash, the intro, then the login screen. */
    static Device toLogin() {
        Device device = Device.start();
        device.click(R.id.btn_get_started);
        device.current(LoginActivity.class);
        return device;
    }

    /** An account made by another client of the server, as if registered earlier. */
    static void register(String name, String email, String password) {
        Device.prepare();
        StandIn.call("POST", "register", null, "name", name, "email", email, "password", password);
    }

    static void loginByEmail(Device device, String email, String password) {
        device.type(R.id.input_email, email);
        device.type(R.id.input_password, password);
        device.click(R.id.btn_login);
    }
}
