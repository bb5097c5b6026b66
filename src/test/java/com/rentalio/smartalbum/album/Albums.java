package com.rentalio.smartalbum.album;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.AlbumImagesActivity;
import com.rentalio.smartalbum.ui.activity.LoginActivity;
import com.rentalio.smartalbum.ui.activity.MainActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandIn;

/** What the album tests share: users and albums made on the server, the way in, taps on the grid. */
final class Albums {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private Albums() {
    }

    /** A user who registered and followed the activation link earlier; returns the email. */
    static String user(String name) {
        Device.prepare();
        String email = name.toLowerCase() + COUNT.incrementAndGet() + "." + System.nanoTime() + "@example.com";
        StandIn.call("POST", "register", null, "name", name, "email", email, "password", "pw-" + name);
        try {
            HttpURLConnection link = (HttpURLConnection) new URL(StandIn.activationLink(email)).openConnection();
            if (link.getResponseCode() != 200) {
                throw new AssertionError("activation failed for " + email);
            }
            link.disconnect();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return email;
    }

    static String key(String email) {
        return StandIn.apiKey(email);
    }

    /** Creates an album for the user and returns its id. */
    static String album(String email, String name) {
        return id(StandIn.call("POST", "albums", key(email), "album_name", name));
    }

    /** Stores pictures in the bucket and adds them to the album as this user. */
    static void addImages(String email, String albumId, String... names) {
        StringBuilder urls = new StringBuilder("[");
        for (String name : names) {
            String url = StandIn.putObject("test/" + albumId + "/" + name, new byte[]{1, 2, 3}, "image/jpeg");
            urls.append(urls.length() > 1 ? "," : "").append('"').append(url).append('"');
        }
        StandIn.call("POST", "albums/" + albumId + "/images_new", key(email), "urls", urls.append("]").toString());
    }

    static void share(String email, String albumId, String friend, int permission) {
        StandIn.call("POST", "albums/" + albumId + "/share", key(email),
                "receiver_emails", "[\"" + friend + "\"]", "share_permission", String.valueOf(permission));
    }

    /** The ids of the album's images on the server, as this user sees them. */
    static List<String> imageIds(String email, String albumId) {
        List<String> ids = new ArrayList<>();
        Matcher m = Pattern.compile("\"id\":\"(\\d+)\"").matcher(StandIn.call("GET", "albums/" + albumId + "/new", key(email)));
        while (m.find()) {
            ids.add(m.group(1));
        }
        return ids;
    }

    static String id(String json) {
        Matcher m = Pattern.compile("\"id\":\"?(\\d+)").matcher(json);
        if (!m.find()) {
            throw new AssertionError(json);
        }
        return m.group(1);
    }

    /** A new start of the app, through the intro and the login, to the album list. */
    static Device login(String email, String name) {
        Device device = Device.start();
        device.click(R.id.btn_get_started);
        device.current(LoginActivity.class);
        device.type(R.id.input_email, email);
        device.type(R.id.input_password, "pw-" + name);
        device.click(R.id.btn_login);
        device.current(MainActivity.class);
        return device;
    }

    /** Scrolls the feed to the album's card and taps its cover. */
    static void open(Device device, String albumName) {
        device.waitUntil(() -> {
            RecyclerView list = device.current().findViewById(R.id.created_album_collection_view);
            if (card(list, albumName) != null) {
                return true;
            }
            list.scrollBy(0, list.getHeight() / 2);
            return false;
        });
        RecyclerView list = device.current().findViewById(R.id.created_album_collection_view);
        card(list, albumName).findViewById(R.id.created_album_thumbnail).performClick();
        device.current(AlbumImagesActivity.class);
    }

    /** The album's grid, once the reveal has shown it with its images laid out. */
    static RecyclerView grid(Device device) {
        device.waitUntil(() -> {
            RecyclerView grid = device.current().findViewById(R.id.albumImageListView);
            return grid != null && grid.getAdapter() != null && grid.getChildCount() > 0;
        });
        return device.current().findViewById(R.id.albumImageListView);
    }

    private static View card(ViewGroup list, String albumName) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.created_album_name);
            if (name != null && name.getText().toString().equals(albumName)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The grid cell at this adapter position (headers count). */
    static View cell(RecyclerView grid, int position) {
        return grid.getLayoutManager().findViewByPosition(position);
    }

    /** A tap on the cell; the grid takes it as a tap once the double-tap time has passed. */
    static void tap(Device device, RecyclerView grid, int position) {
        View cell = cell(grid, position);
        long down = SystemClock.uptimeMillis();
        touch(grid, cell, down, MotionEvent.ACTION_DOWN);
        touch(grid, cell, down, MotionEvent.ACTION_UP);
        device.run(500);
    }

    static void longPress(Device device, RecyclerView grid, int position) {
        View cell = cell(grid, position);
        long down = SystemClock.uptimeMillis();
        touch(grid, cell, down, MotionEvent.ACTION_DOWN);
        device.run(800);
        touch(grid, cell, down, MotionEvent.ACTION_UP);
        device.run(100);
    }

    private static void touch(RecyclerView grid, View cell, long down, int action) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
    }
}
