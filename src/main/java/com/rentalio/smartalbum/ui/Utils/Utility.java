/*
 * Gathers stateless static helpers used by the screens: starting the push token service, unit
 * conversion, keyboard hiding, UTC time formatting and grouping gallery images by folder. The two
 * time helpers share SERVER_TIME_FORMAT, and each builds its own formatter pinned to UTC.
 */
package com.rentalio.smartalbum.ui.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rentalio.smartalbum.domain.model.GalleryAlbumModel;
import com.rentalio.smartalbum.domain.service.GCMRegistrationIntentService;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Small helpers shared by the screens.
 */
public class Utility {

    /** The server's time format, in UTC. */
    public static final String SERVER_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Twelve-hour clock with an AM/PM marker, formatted in the device's default locale and time
     * zone; on a device set to UTC, server time 14:05:00 shows as 02:05 PM.
     */
    private static final String DISPLAY_TIME_FORMAT = "dd MMM yyyy, hh:mm a";

    public static void startGcmTokenService(Context context) {
        context.startService(new Intent(context, GCMRegistrationIntentService.class));
    }

    /**
     * These calls only ask the runtime to finalize and collect; the runtime may defer or skip the
     * work.
     */
    public static void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * True on API 23 and above, where permissions are granted at run time.
     */
    public static boolean checkForM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Uses the system display density and truncates, so 3 dp at density 1.5 gives 4.5, returned as
     * 4.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * With no focused view there is no window token to use, so the keyboard is left as it is.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The server's time (UTC) as local display time. A null or malformed time throws.
     */
    public static String formatTimeStamp(String serverTime) {
        // A new formatter on each call keeps SimpleDateFormat's mutable state from being shared
        // between threads.
        SimpleDateFormat server = new SimpleDateFormat(SERVER_TIME_FORMAT, Locale.US);
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = server.parse(serverTime);
            return new SimpleDateFormat(DISPLAY_TIME_FORMAT, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            // Wrapped as unchecked, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
    }

    /** Now, in the server's time format. */
    public static String formatCurrentTime() {
        // ErrorReporter stamps crash lines with this; formatting in UTC keeps the stamps in the
        // server's format.
        SimpleDateFormat server = new SimpleDateFormat(SERVER_TIME_FORMAT, Locale.US);
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        return server.format(new Date());
    }

    /**
     * One album per folder that holds images, in the cursor's order, from a cursor whose rows
     * carry MediaStore.Images.Media.DATA.
     */
    public static ArrayList<GalleryAlbumModel> getAllDirectoriesWithImages(Cursor cursor) {
        // Keyed by absolute folder path, so /a/Camera and /b/Camera become two albums both named
        // Camera. The LinkedHashMap keeps albums in the order their first image appears.
        LinkedHashMap<String, GalleryAlbumModel> folders = new LinkedHashMap<>();
        int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        while (cursor.moveToNext()) {
            String path = cursor.getString(dataColumn);
            File folder = new File(path).getParentFile();
            GalleryAlbumModel album = folders.get(folder.getAbsolutePath());
            if (album == null) {
                album = new GalleryAlbumModel();
                album.folderName = folder.getName();
                // The first image seen in a folder becomes its cover image.
                album.folderImagePath = path;
                folders.put(folder.getAbsolutePath(), album);
            }
            album.folderImages.add(path);
        }
        // The cursor is closed here, so the caller must not read it afterwards.
        cursor.close();
        return new ArrayList<>(folders.values());
    }
}
