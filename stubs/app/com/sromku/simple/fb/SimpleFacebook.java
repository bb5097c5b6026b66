/*
 * Stand-in for com.sromku:simple-fb's SimpleFacebook (the library is not served). Facebook's own
 * sign-in is a service that is not rebuilt here: login signs in the Facebook user that the
 * settings name (system properties facebook.user.id, facebook.user.name, facebook.user.email,
 * facebook.user.picture), makes that user the real Facebook SDK's current AccessToken and calls
 * onLogin. getProfile answers that user's fields; isLogin and logout follow the current token.
 */
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class SimpleFacebook {

    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private static SimpleFacebook instance;

    /**
     * The stand-in shows no login page, so it needs no activity to show it from.
     */
    public static SimpleFacebook getInstance(Activity activity) {
        if (instance == null) {
            instance = new SimpleFacebook();
        }
        return instance;
    }

    public static SimpleFacebook getInstance() {
        return instance;
    }

    /**
     * Signs in the configured user with every permission granted.
     */
    public void login(OnLoginListener onLoginListener) {
        List<Permission> granted = Arrays.asList(Permission.values());
        List<String> names = new ArrayList<String>();
        for (Permission permission : granted) {
            names.add(permission.getValue());
        }
        Date now = new Date();
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), FacebookSdk.getApplicationId(),
                user("id", "100000000000001"), names, new ArrayList<String>(),
                AccessTokenSource.WEB_VIEW, new Date(now.getTime() + TOKEN_LIFETIME_MS), now);
        AccessToken.setCurrentAccessToken(token);
        onLoginListener.onLogin(token.getToken(), granted, new ArrayList<Permission>());
    }

    public void logout(OnLogoutListener onLogoutListener) {
        AccessToken.setCurrentAccessToken(null);
        onLogoutListener.onLogout();
    }

    public boolean isLogin() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null && !token.isExpired();
    }

    /**
     * Answers the fields that properties ask for, of the signed-in user.
     */
    public void getProfile(Profile.Properties properties, OnProfileListener onProfileListener) {
        onProfileListener.onThinking();
        if (!isLogin()) {
            onProfileListener.onFail("You are not logged in");
            return;
        }
        String name = user("name", "Test User");
        int space = name.indexOf(' ');
        Profile profile = new Profile();
        if (properties.has("first_name")) {
            profile.setFirstName(space < 0 ? name : name.substring(0, space));
        }
        if (properties.has("last_name")) {
            profile.setLastName(space < 0 ? "" : name.substring(space + 1));
        }
        if (properties.has("email")) {
            profile.setEmail(user("email", "test.user@example.com"));
        }
        if (properties.has("picture")) {
            profile.setPicture(user("picture", "http://127.0.0.1/facebook/picture.png"));
        }
        onProfileListener.onComplete(profile);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The stand-in's login answers at once; no activity result carries it.
    }

    public void clean() {
        // Nothing is held between calls.
    }

    private static String user(String field, String defaultValue) {
        return System.getProperty("facebook.user." + field, defaultValue);
    }
}
