/*
 * Broadcast receiver that reads the referrer string extra from the incoming intent, logs it, and
 * passes it to the database helper's insertTask. Any exception in these steps is caught and
 * printed, so none escapes onReceive.
 */
package com.rentalio.smartalbum.domain.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rentalio.smartalbum.domain.repository.database.SmartAlbumDatabaseHelper;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            String referrer = intent.getStringExtra("referrer");
            Log.e("Referrer", referrer);

            SmartAlbumDatabaseHelper dbHelper = new SmartAlbumDatabaseHelper(context);
            /* store the install referrer in the database */
            dbHelper.insertTask(referrer);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
