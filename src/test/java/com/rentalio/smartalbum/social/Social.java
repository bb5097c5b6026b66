package com.rentalio.smartalbum.social;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.service.GCMPushReceiverService;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.LoginActivity;
import com.rentalio.smartalbum.ui.activity.MainActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandIn;

/** What the social tests share: users, albums and comments on the server, the way in, the lists. */
final class Social {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private Social() {
    }

    /** A user registered earlier through the server who has followed the activation link. */
    static String user(String name) {
        String email = inactiveUser(name);
        try (InputStream in = new URL(StandIn.activationLink(email)).openStream()) {
            in.readAllBytes();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return email;
    }

    static String inactiveUser(String name) {
        Device.prepare();
        String email = name.toLowerCase() + COUNT.incrementAndGet() + "." + System.nanoTime() + "@example.com";
        StandIn.call("POST", "register", null, "name", name, "email", email, "password", "pw-" + name);
        return email;
    }

    static String key(String email) {
        return StandIn.apiKey(email);
    }

    static String album(String email, String name) {
        return first("\"id\":\"?(\\d+)", StandIn.call("POST", "albums", key(email), "album_name", name));
    }

    static void addImage(String email, String albumId, String name) {
        String url = StandIn.putObject("test/" + albumId + "/" + name, new byte[]{1, 2, 3}, "image/jpeg");
        StandIn.call("POST", "albums/" + albumId + "/images_new", key(email), "urls", "[\"" + url + "\"]");
    }

    static void share(String email, String albumId, String friend) {
        StandIn.call("POST", "albums/" + albumId + "/share", key(email),
                "receiver_emails", "[\"" + friend + "\"]", "share_permission", "1");
    }

    static void blockShares(String email, String albumId) {
        Matcher m = Pattern.compile("\"share_id\":\"?(\\d+)").matcher(
                StandIn.call("GET", "albums/" + albumId + "/share", key(email)));
        while (m.find()) {
            StandIn.call("POST", "shares/" + m.group(1) + "/block", key(email));
        }
    }

    /** Posts a comment and returns its id. */
    static String comment(String email, String albumId, String text) {
        return first("\"comment_id\":(\\d+)",
                StandIn.call("POST", "albums/" + albumId + "/comment", key(email), "comment", text));
    }

    static String first(String regex, String json) {
        Matcher m = Pattern.compile(regex).matcher(json);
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

    /** Taps a view of the album's card in the feed. */
    static void onCard(Device device, String albumName, int viewId) {
        device.waitUntil(() -> card(device, albumName) != null);
        card(device, albumName).findViewById(viewId).performClick();
    }

    /** The album's card in the feed; scrolls the feed on while it is not laid out. */
    static View card(Device device, String albumName) {
        RecyclerView list = device.current().findViewById(R.id.created_album_collection_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            TextView name = card.findViewById(R.id.created_album_name);
            if (name != null && name.getText().toString().equals(albumName)
                    && list.getChildAdapterPosition(card) != RecyclerView.NO_POSITION) {
                return card;
            }
        }
        if (list != null && list.canScrollVertically(1)) {
            list.scrollBy(0, list.getHeight() / 2);
        } else if (list != null) {
            list.scrollToPosition(0);
        }
        return null;
    }

    /** The list, once it holds this many rows and shows them. */
    static RecyclerView rows(Device device, int listId, int count) {
        device.waitUntil(() -> {
            RecyclerView list = device.current().findViewById(listId);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count
                    && (count == 0 || list.getChildCount() > 0);
        });
        return device.current().findViewById(listId);
    }

    static View row(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A tap on the row, as the list's click detection takes it. */
    static void tap(Device device, RecyclerView list, int position) {
        View row = row(list, position);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        device.run(300);
    }

    /** Taps an item of the context menu now showing, after checking how many it has. */
    static void menuItem(Device device, int size, int position) {
        device.waitUntil(() -> !device.dialogs().isEmpty());
        List<View> items = new ArrayList<>();
        icons(device.dialogs().get(device.dialogs().size() - 1).getWindow().getDecorView(), items);
        if (items.size() != size) {
            throw new AssertionError(items.size() + " menu items");
        }
        items.get(position).performClick();
        device.run(300);
    }

    private static void icons(View view, List<View> items) {
        if (view instanceof ImageView) {
            items.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            icons(((ViewGroup) view).getChildAt(i), items);
        }
    }

    /** GCM's part: the messages the server recorded for this device's token reach the app's listener. */
    static void deliverPushes(Device device) {
        String token = Device.preferences().getString("keygcmtoken", null);
        for (Map<String, String> message : StandIn.takePushMessages(token)) {
            Intent intent = new Intent(device.app, GCMPushReceiverService.class)
                    .setAction("com.google.android.c2dm.intent.RECEIVE")
                    .putExtra("from", device.app.getString(R.string.gcm_sender_id));
            for (Map.Entry<String, String> e : message.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
            device.app.startService(intent);
        }
        device.run(300);
    }
}
