package com.rentalio.smartalbum.feed;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.androidguru.contextmenu.ContextMenuDialogFragment;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.model.CreatedAlbum;
import com.rentalio.smartalbum.domain.model.CreatedAlbumList;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.LoginActivity;
import com.rentalio.smartalbum.ui.activity.MainActivity;
import com.rentalio.smartalbum.ui.fragment.CreatedAlbumFragment;

import org.parceler.Parcels;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandIn;


/** What the feed tests share: users and albums made on the server, the way in, the cards. */
final class Feed {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private Feed() {
    }

    /** Registers a user through the server, as if done earlier, and returns the email. */
    static String user(String name, boolean activated) {
        Device.prepare();
        String email = name.toLowerCase() + COUNT.incrementAndGet() + "." + System.nanoTime() + "@example.com";
        StandIn.call("POST", "register", null, "name", name, "email", email, "password", "pw-" + name);
        if (activated) {
            activate(email);
        }
        return email;
    }

    /** Follows the activation link that the server mailed. */
    static void activate(String email) {
        try (InputStream in = new URL(StandIn.activationLink(email)).openStream()) {
            in.readAllBytes();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String key(String email) {
        return StandIn.apiKey(email);
    }

    static String album(String email, String name) {
        return id(StandIn.call("POST", "albums", key(email), "album_name", name));
    }

    /** Adds pictures by URL (stored in the bucket first) as this user. */
    static void addImages(String email, String albumId, String... names) {
        StringBuilder urls = new StringBuilder("[");
        for (String name : names) {
            String url = StandIn.putObject("web/" + albumId + "/" + name, new byte[]{1, 2, 3}, "image/jpeg");
            urls.append(urls.length() > 1 ? "," : "").append('"').append(url).append('"');
        }
        StandIn.call("POST", "albums/" + albumId + "/images_new", key(email), "urls", urls.append("]").toString());
    }

    static void share(String email, String albumId, String friend, int permission) {
        StandIn.call("POST", "albums/" + albumId + "/share", key(email),
                "receiver_emails", "[\"" + friend + "\"]", "share_permission", String.valueOf(permission));
    }

    /** The albums the user's list holds on the server (JSON). */
    static String serverAlbums(String email) {
        return StandIn.call("GET", "albums", key(email));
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
        return loginAgain(device, email, name);
    }

    static Device loginAgain(Device device, String email, String name) {
        device.current(LoginActivity.class);
        device.type(R.id.input_email, email);
        device.type(R.id.input_password, "pw-" + name);
        device.click(R.id.btn_login);
        device.current(MainActivity.class);
        return device;
    }

    static CreatedAlbumFragment fragment(Device device) {
        return (CreatedAlbumFragment) ((AppCompatActivity) device.current(MainActivity.class))
                .getSupportFragmentManager().findFragmentById(R.id.created_album_fragment);
    }

    /** The albums the list's presenter holds, as the fragment saves them. */
    static List<CreatedAlbum> listed(Device device) {
        Bundle state = new Bundle();
        fragment(device).onSaveInstanceState(state);
        CreatedAlbumList list = Parcels.unwrap(state.getParcelable("extraCreatedAlbumImageCollection"));
        return list.getCreatedAlbums();
    }

    /** The names on the cards now shown. */
    static List<String> names(Device device) {
        List<String> names = new ArrayList<>();
        ViewGroup list = device.current().findViewById(R.id.created_album_collection_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.created_album_name));
        }
        return names;
    }

    /** The album's card, once it shows. */
    static View card(Device device, String albumName) {
        device.waitUntil(() -> find(device, albumName) != null);
        return find(device, albumName);
    }

    static View find(Device device, String albumName) {
        RecyclerView list = device.current().findViewById(R.id.created_album_collection_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (albumName.equals(text(card, R.id.created_album_name))) {
                return card;
            }
        }
        return null;
    }

    static String text(View card, int id) {
        View view = card.findViewById(id);
        if (view instanceof TextSwitcher) {
            view = ((TextSwitcher) view).getCurrentView();
        }
        return ((TextView) view).getText().toString();
    }

    /** Opens the card's menu (share, delete, close) and taps the item at this position. */
    static void menu(Device device, String albumName, int position) {
        card(device, albumName).findViewById(R.id.btnMore).performClick();
        AppCompatActivity main = (AppCompatActivity) device.current();
        device.waitUntil(() -> {
            ContextMenuDialogFragment menu = (ContextMenuDialogFragment) main.getSupportFragmentManager()
                    .findFragmentByTag(ContextMenuDialogFragment.TAG);
            return menu != null && menu.getView() != null;
        });
        ContextMenuDialogFragment menu = (ContextMenuDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(ContextMenuDialogFragment.TAG);
        ((ViewGroup) menu.getView()).getChildAt(position).performClick();
        device.run(100);
    }
}
