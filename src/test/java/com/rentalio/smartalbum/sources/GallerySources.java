package com.rentalio.smartalbum.sources;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.AlbumImagesActivity;
import com.rentalio.smartalbum.ui.activity.AllAlbumsActivity;
import com.rentalio.smartalbum.ui.activity.LoginActivity;
import com.rentalio.smartalbum.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import standin.StandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the photo-source tests share: users and albums on the server, the way from the start to
 * the picker, taps on grids, answers to permission requests and to other apps' screens, and the
 * device's gallery (Robolectric's media provider, over image files the test makes).
 */
public class GallerySources {

    private static final AtomicInteger COUNT = new AtomicInteger();

    /** Registers a user through the server, as if done earlier, and returns the email. */
    static String user(String name) {
        Device.prepare();
        String email = name.toLowerCase() + COUNT.incrementAndGet() + "." + System.nanoTime() + "@example.com";
        StandIn.call("POST", "register", null, "name", name, "email", email, "password", "pw-" + name);
        // The user has followed the activation link of the registration mail.
        try (java.io.InputStream in = new java.net.URL(StandIn.activationLink(email)).openStream()) {
            in.read();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return email;
    }

    static String key(String email) {
        return StandIn.apiKey(email);
    }

    /** Creates an album with one image in it, so that it opens without the empty-album prompt. */
    static String album(String email, String name) {
        String json = StandIn.call("POST", "albums", key(email), "album_name", name);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"id\":\"?(\\d+)").matcher(json);
        if (!m.find()) {
            throw new AssertionError(json);
        }
        String id = m.group(1);
        String url = StandIn.putObject("seed/" + id + "/first.jpg", new byte[]{1, 2, 3}, "image/jpeg");
        StandIn.call("POST", "albums/" + id + "/images_new", key(email), "urls", "[\"" + url + "\"]");
        return id;
    }

    /** The album's images as the server lists them (JSON). */
    static String images(String email, String albumId) {
        return StandIn.call("GET", "albums/" + albumId + "/new", key(email));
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

    /** Opens the album from the feed, then its add button. */
    static AllAlbumsActivity openPicker(Device device, String albumName) {
        openAlbum(device, albumName);
        device.click(R.id.fab_add_image_album);
        return device.current(AllAlbumsActivity.class);
    }

    static void openAlbum(Device device, String albumName) {
        int[] position = {0};
        device.waitUntil(() -> {
            if (card(device, albumName) != null) {
                return true;
            }
            // Scrolls down the feed, one card at a time, to the album.
            RecyclerView list = device.current().findViewById(R.id.created_album_collection_view);
            if (list != null && list.getAdapter() != null && position[0] < list.getAdapter().getItemCount()) {
                list.scrollToPosition(position[0]++);
            }
            return false;
        });
        card(device, albumName).findViewById(R.id.created_album_thumbnail).performClick();
        device.current(AlbumImagesActivity.class);
        device.waitUntil(() -> {
            RecyclerView grid = device.current().findViewById(R.id.albumImageListView);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
        });
    }

    private static View card(Device device, String albumName) {
        ViewGroup list = device.current().findViewById(R.id.created_album_collection_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.created_album_name);
            if (name != null && name.getText().toString().equals(albumName)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The view of the picker's tab that holds a fragment of this type. */
    static View tab(Device device, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) device.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + device.describe());
    }

    /** A grid of the current screen (or of a tab), once it shows this many items. */
    static RecyclerView grid(Device device, View root, int id, int count) {
        device.waitUntil(() -> {
            RecyclerView grid = root.findViewById(id);
            return grid.getAdapter() != null && grid.getAdapter().getItemCount() == count && grid.getChildCount() > 0;
        });
        return root.findViewById(id);
    }

    /** A tap on the grid's item; taken as a tap once the double-tap time has passed. */
    static void tap(Device device, RecyclerView grid, int position) {
        View cell = grid.getLayoutManager().findViewByPosition(position);
        long down = SystemClock.uptimeMillis();
        touch(grid, cell, down, MotionEvent.ACTION_DOWN);
        touch(grid, cell, down, MotionEvent.ACTION_UP);
        device.run(500);
    }

    static void longPress(Device device, RecyclerView grid, int position) {
        View cell = grid.getLayoutManager().findViewByPosition(position);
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

    /**
     * The user's answer on the system's permission screen to the app's last request; it comes back
     * to the activity as that screen's result.
     */
    static void answerPermission(Device device, boolean grant) {
        device.run(50);
        device.outsideIntents.removeIf(i -> PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction()));
        Activity activity = device.current();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(device.app).grantPermissions(request.requestedPermissions);
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult",
                ClassParameter.from(String.class, "@android:requestPermissions:"),
                ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, answer),
                ClassParameter.from(String.class, "permission answer"));
        device.run(100);
    }

    /** Answers the latest screen of another app that the app opened for a result. */
    static Intent answerOutside(Device device, int resultCode, Intent data) {
        device.waitUntil(() -> !device.outsideIntents.isEmpty());
        Intent request = device.outsideIntents.remove(device.outsideIntents.size() - 1);
        shadowOf(device.current()).receiveResult(request, resultCode, data);
        device.run(100);
        return request;
    }

    /** A small JPEG photo of one colour. */
    static byte[] jpeg(int rgb) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(new java.awt.Color(rgb));
        graphics.fillRect(0, 0, 64, 48);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Puts photo files on the device and lists them in its media store, newest first. */
    static void devicePhotos(File... files) {
        try {
            for (File file : files) {
                file.getParentFile().mkdirs();
                java.nio.file.Files.write(file.toPath(), jpeg(0x3366CC));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        MediaStoreProvider.files.clear();
        for (File file : files) {
            MediaStoreProvider.files.add(file);
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** The device's media store: the image files the test made, with their paths. */
    public static class MediaStoreProvider extends ContentProvider {

        static final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
            for (int i = 0; i < files.size(); i++) {
                cursor.addRow(new Object[]{files.get(i).getAbsolutePath(), i + 1});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new UnsupportedOperationException();
        }
    }
}
