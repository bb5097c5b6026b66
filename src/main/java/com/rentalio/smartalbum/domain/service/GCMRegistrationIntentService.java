/*
 * Runs on the IntentService worker thread, so the blocking token request is allowed here. It asks
 * InstanceID for a push token under the sender id from resources and records the result in private
 * preferences, either the token or a false flag. It then broadcasts TOKEN_RECEIVED locally, so
 * receivers can read the flag from preferences.
 */
package com.rentalio.smartalbum.domain.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.rentalio.smartalbum.R;

import java.io.IOException;

/**
 * Gets this install's push token, stores it (keyisgcmtoken, keygcmtoken) and always announces
 * "tokenReceived", so that the screens waiting for it go on whether or not a token came.
 */
public class GCMRegistrationIntentService extends IntentService {

    public static final String TOKEN_RECEIVED = "tokenReceived";

    public GCMRegistrationIntentService() {
        super("GCMRegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences preferences = getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        try {
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_sender_id),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            // commit() writes synchronously, so the flag and token are already stored when the
            // broadcast below goes out.
            preferences.edit().putBoolean("keyisgcmtoken", true).putString("keygcmtoken", token).commit();
        } catch (IOException e) {
            Log.e("GCMRegistration", "No push token", e);
            // Only the flag is cleared; a token string stored by an earlier run is left in place.
            preferences.edit().putBoolean("keyisgcmtoken", false).commit();
        }
        // Sits outside the try, so it is sent after both the success path and the IOException
        // path.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(TOKEN_RECEIVED));
    }
}
