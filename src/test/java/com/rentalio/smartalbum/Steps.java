package com.rentalio.smartalbum;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.AlbumImagesActivity;
import com.rentalio.smartalbum.ui.activity.AllAlbumsActivity;
import com.rentalio.smartalbum.ui.activity.DetailActivity;
import com.rentalio.smartalbum.ui.activity.LoginActivity;
import com.rentalio.smartalbum.ui.activity.MainActivity;
import com.rentalio.smartalbum.ui.fragment.FullscreenFragment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.StandIn;

/**
 * Steps that the tests of every area share: users, albums, shares and comments made on the server
 * as if earlier, the way from the app's start to the album list, the feed's cards, taps on lists.
 * A user's password is "pw-" and the name.
 */
public final class Steps {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private Steps() {
    }

    /** An email that no account of this run has. */
    public static String newEmail(String name) {
        return name.toLowerCase() + COUNT.incrementAndGet() + "." + System.nanoTime() + "@example.com";
    }

    /** A user registered earlier through the server, who has not followed the activation link. */
    public static String inactiveUser(String name) {
        Device.prepare();
        String email = newEmail(name);
        StandIn.call("POST", "register", null, "name", name, "email", email, "password", "pw-" + name);
        return email;
    }

    /** A user registered earlier through the server, who has followed the activation link. */
    public static String user(String name) {
        String email = inactiveUser(name);
        activate(email);
        return email;
    }

    /** Follows the activation link that the server mailed. */
    public static void activate(String email) {
        try (InputStream in = new URL(StandIn.activationLink(email)).openStream()) {
            in.readAllBytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static String key(String email) {
        return StandIn.apiKey(email);
    }

    /** Creates an album for the user, with these images in it, and returns its id. */
    public static String album(String email, String name, String... images) {
        String id = first("\"id\":\"?(\\d+)", StandIn.call("POST", "albums", key(email), "album_name", name));
        if (images.length > 0) {
            addImages(email, id, images);
        }
        return id;
    }

    /** Stores pictures in the bucket and adds them to the album as this user. */
    public static void addImages(String email, String albumId, String... names) {
        StringBuilder urls = new StringBuilder("[");
        for (String name : names) {
            String url = StandIn.putObject("test/" + albumId + "/" + name, new byte[]{1, 2, 3}, "image/jpeg");
            urls.append(urls.length() > 1 ? "," : "").append('"').append(url).append('"');
        }
        StandIn.call("POST", "albums/" + albumId + "/images_new", key(email), "urls", urls.append("]").toString());
    }

    /** The album's images as the server lists them to this user (JSON, slashes unescaped). */
    public static String images(String email, String albumId) {
        return StandIn.call("GET", "albums/" + albumId + "/new", key(email)).replace("\\/", "/");
    }

    public static void share(String email, String albumId, String friend, int permission) {
        StandIn.call("POST", "albums/" + albumId + "/share", key(email),
                "receiver_emails", "[\"" + friend + "\"]", "share_permission", String.valueOf(permission));
    }

    /** Blocks every share of the album. */
    public static void blockShares(String email, String albumId) {
        Matcher m = Pattern.compile("\"share_id\":\"?(\\d+)").matcher(
                StandIn.call("GET", "albums/" + albumId + "/share", key(email)));
        while (m.find()) {
            StandIn.call("POST", "shares/" + m.group(1) + "/block", key(email));
        }
    }

    public static void like(String email, String albumId) {
        StandIn.call("POST", "albums/" + albumId + "/like/1", key(email));
    }

    /** Posts a comment and returns its id. */
    public static String comment(String email, String albumId, String text) {
        return first("\"comment_id\":(\\d+)",
                StandIn.call("POST", "albums/" + albumId + "/comment", key(email), "comment", text));
    }

    /** The first group of the regex's first match in the JSON. */
    public static String first(String regex, String json) {
        Matcher m = Pattern.compile(regex).matcher(json);
        if (!m.find()) {
            throw new AssertionError(json);
        }
        return m.group(1);
    }

    /** A new user's start: the splash, the intro, then the login screen. */
    public static Device toLogin() {
        Device device = Device.start();
        device.click(R.id.btn_get_started);
        device.current(LoginActivity.class);
        return device;
    }

    public static void loginByEmail(Device device, String email, String password) {
        device.type(R.id.input_email, email);
        device.type(R.id.input_password, password);
        device.click(R.id.btn_login);
    }

    /** A new start of the app, through the intro and the login, to the album list. */
    public static Device login(String email, String name) {
        return loginAgain(toLogin(), email, name);
    }

    /** From the login screen to the album list. */
    public static Device loginAgain(Device device, String email, String name) {
        device.current(LoginActivity.class);
        loginByEmail(device, email, "pw-" + name);
        device.current(MainActivity.class);
        return device;
    }

    /** The album's card in the feed, or null; scrolls the feed on while it is not laid out. */
    public static View find(Device device, String albumName) {
        RecyclerView list = device.current().findViewById(R.id.created_album_collection_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (card.findViewById(R.id.created_album_name) != null
                    && albumName.equals(text(card, R.id.created_album_name))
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

    /** The album's card in the feed, once it shows. */
    public static View card(Device device, String albumName) {
        device.waitUntil(() -> find(device, albumName) != null);
        return find(device, albumName);
    }

    /** The full-screen page of this position, once the pager has made it, else null. */
    public static FullscreenFragment page(DetailActivity detail, int position) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof FullscreenFragment && f.getArguments().getInt("position") == position) {
                return (FullscreenFragment) f;
            }
        }
        return null;
    }

    /** Turns the screen: the activity is made again from its saved state. */
    public static void turn(Device device) {
        Activity before = device.current();
        before.recreate();
        device.waitUntil(() -> device.current() != before);
    }

    /** Taps a view of the album's card in the feed. */
    public static void onCard(Device device, String albumName, int viewId) {
        card(device, albumName).findViewById(viewId).performClick();
    }

    /**
     * Ann taps a view of her album's card after the album was deleted from another device, so the
     * screen's request fails, and goes back as the screen opens, while the server has not yet answered;
     * the feed then runs for a second.
     */
    public static Device leaveADeletedAlbumsScreenAsItLoads(int viewId, Class<? extends Activity> screen) {
        String ann = user("Ann");
        String trip = album(ann, "Trip");
        Device device = login(ann, "Ann");
        card(device, "Trip");
        StandIn.call("DELETE", "albums/" + trip, key(ann));
        onCard(device, "Trip", viewId);
        StandIn.whileSlow(() -> {
            device.current(screen);
            device.back();
        });
        device.current(MainActivity.class);
        device.run(1000);
        return device;
    }

    /** The text of a view of a card or row (of a switcher: the text it shows). */
    public static String text(View row, int id) {
        View view = row.findViewById(id);
        if (view instanceof TextSwitcher) {
            view = ((TextSwitcher) view).getCurrentView();
        }
        return ((TextView) view).getText().toString();
    }

    /** Opens the album from the feed and returns its grid, once it shows the images. */
    public static RecyclerView openAlbum(Device device, String albumName) {
        onCard(device, albumName, R.id.created_album_thumbnail);
        device.current(AlbumImagesActivity.class);
        return albumGrid(device);
    }

    /** The album's grid, once the reveal has shown it with its images laid out. */
    public static RecyclerView albumGrid(Device device) {
        device.waitUntil(() -> {
            RecyclerView grid = device.current().findViewById(R.id.albumImageListView);
            return grid != null && grid.getAdapter() != null && grid.getChildCount() > 0;
        });
        return device.current().findViewById(R.id.albumImageListView);
    }

    /** Opens the album from the feed, then its add button. */
    public static AllAlbumsActivity openPicker(Device device, String albumName) {
        openAlbum(device, albumName);
        device.click(R.id.fab_add_image_album);
        return device.current(AllAlbumsActivity.class);
    }

    /** The view of the picker's tab that holds a fragment of this type. */
    public static View tab(Device device, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) device.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + device.describe());
    }

    /** Waits until the selection's title shows this count. */
    public static String selected(Device device, int count) {
        return device.waitForText(device.app.getString(R.string.selected_count, count));
    }

    /** Adds the selected images to the album, and waits for the message that says so. */
    public static void addSelected(Device device, int count) {
        device.click(R.id.menu_add);
        device.waitForText("Image(s) added!");
        device.waitForText("You have added " + count + " image(s) to your album.");
    }

    /** A list of the current screen, once it holds this many rows and shows them. */
    public static RecyclerView rows(Device device, int id, int count) {
        return rows(device, device.current().getWindow().getDecorView(), id, count);
    }

    /** A list in this view (a screen or a tab), once it holds this many rows and shows them. */
    public static RecyclerView rows(Device device, View root, int id, int count) {
        device.waitUntil(() -> {
            RecyclerView list = root.findViewById(id);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0;
        });
        return root.findViewById(id);
    }

    /** The row or cell at this adapter position (headers count). */
    public static View row(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A tap on the row; the list takes it as a tap once the double-tap time has passed. */
    public static void tap(Device device, RecyclerView list, int position) {
        long down = SystemClock.uptimeMillis();
        touch(list, position, 0, down, MotionEvent.ACTION_DOWN);
        touch(list, position, 0, down, MotionEvent.ACTION_UP);
        device.run(500);
    }

    public static void longPress(Device device, RecyclerView list, int position) {
        longPress(device, list, position, 0);
    }

    /** A long press this many cells to the right of the item's cell. */
    public static void longPress(Device device, RecyclerView list, int position, int cellsRight) {
        long down = SystemClock.uptimeMillis();
        touch(list, position, cellsRight, down, MotionEvent.ACTION_DOWN);
        device.run(800);
        touch(list, position, cellsRight, down, MotionEvent.ACTION_UP);
        device.run(100);
    }

    private static void touch(RecyclerView list, int position, int cellsRight, long down, int action) {
        View row = row(list, position);
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                row.getLeft() + row.getWidth() * (cellsRight + 0.5f), row.getTop() + row.getHeight() / 2f, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A small JPEG photo of one colour. */
    public static byte[] jpeg(int rgb) {
        return jpeg(rgb, 64, 48);
    }

    /** A JPEG photo of one colour and this size. */
    public static byte[] jpeg(int rgb, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(rgb));
        graphics.fillRect(0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
