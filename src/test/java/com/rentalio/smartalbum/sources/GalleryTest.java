/*
 * Tests adding images from the picker's four sources, mostly the device gallery. devicePhotos
 * writes image files under external storage and registers MediaStoreProvider under the media
 * store's authority, so the app's gallery queries list exactly those files. Storage permission is
 * granted up front by grantStorage, or left to the permission dialog in the test that checks
 * refusal. openCameraFolder chains these steps to reach the Camera folder. The later tests select
 * photos there and check the result in three places: the album's image list on the app server, the
 * files fetched from their URLs, and the album screen.
 */
package com.rentalio.smartalbum.sources;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.start.AppTestRunner;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.AlbumImagesActivity;
import com.rentalio.smartalbum.ui.activity.AllAlbumsActivity;
import com.rentalio.smartalbum.ui.activity.SocialAlbumImagesActivity;
import com.rentalio.smartalbum.ui.fragment.GalleryFragment;
import com.rentalio.smartalbum.ui.fragment.GooglePhotosFragment;
import com.rentalio.smartalbum.ui.fragment.ImageGridFragment;
import com.rentalio.smartalbum.ui.fragment.InstagramFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.rentalio.smartalbum.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding images to an album: the source picker, the device gallery, the S3 upload, the selection. */
@RunWith(AppTestRunner.class)
public class GalleryTest {

    private static void grantStorage() {
        // Grants both storage permissions on the application's shadow, so the app's permission
        // checks pass without a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static File photo(String path) {
        // Paths are relative to the emulated external storage; the tests use the parent folder
        // names (Camera, Screenshots) as the gallery's folder names.
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** From the start to the device folder "Camera" (two photos) opened from the picker of "Trip". */
    private static Device openCameraFolder(String ann) {
        grantStorage();
        devicePhotos(photo("DCIM/Camera/IMG_1.jpg"), photo("DCIM/Camera/IMG_2.jpg"));
        Device device = login(ann, "Ann");
        openPicker(device, "Trip");
        ((TabLayout) device.current().findViewById(R.id.tabs)).getTabAt(3).select();
        // Camera is the only folder here, so row 0 opens it.
        tap(device, rows(device, tab(device, GalleryFragment.class), R.id.albums, 1), 0);
        device.current(SocialAlbumImagesActivity.class);
        return device;
    }

    private static RecyclerView photos(Device device) {
        // The Camera folder from openCameraFolder holds two photos.
        return rows(device, R.id.socialImageListView, 2);
    }

    /** Puts photo files on the device and lists them in its media store, newest first. */
    private static void devicePhotos(File... files) {
        try {
            for (File file : files) {
                // Parent folders are created first; mkdirs returns false when they already exist,
                // and that result is ignored.
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), jpeg(0x3366CC));
            }
        } catch (IOException e) {
            // A failed write stops the test with an unchecked exception, since the callers declare
            // no IOException.
            throw new IllegalStateException(e);
        }
        // The list is static and shared, so it is cleared first: each call replaces the photos
        // from any earlier call and does not add to them.
        MediaStoreProvider.files.clear();
        MediaStoreProvider.files.addAll(Arrays.asList(files));
        // Registers the provider under MediaStore's authority so that queries for media content
        // reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** The device's media store: the image files the test made, with their paths. */
    public static class MediaStoreProvider extends ContentProvider {

        /**
         * Static because Robolectric creates the provider instance itself; devicePhotos fills the
         * list from outside.
         */
        static final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the path and id columns are offered, whatever projection, selection or sort
            // order is asked for, so every query returns all files.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
            for (int i = 0; i < files.size(); i++) {
                // Ids are 1-based positions in the list; for example, the second file gets id 2.
                cursor.addRow(new Object[]{files.get(i).getAbsolutePath(), i + 1});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider serves reads only; insert, delete and update all throw.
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

    @Test
    public void thePickerHoldsTheFourSources_anAlbumWithoutEditPermissionIsRefused() {
        String ann = user("Ann");
        String bob = user("Bob");
        album(ann, "Trip", "first.jpg");
        String party = album(bob, "Party", "first.jpg");
        // The last argument 0 shares Party without edit rights, which the refusal at the end of
        // this test relies on.
        share(bob, party, ann, 0);
        grantStorage();
        Device device = login(ann, "Ann");

        AllAlbumsActivity picker = openPicker(device, "Trip");
        assertEquals("Trip", picker.getSupportActionBar().getTitle());
        TabLayout tabs = picker.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Facebook", "Instagram", "Google Photos", "Gallery"};
        // Tab titles are checked by index, so the order of the sources is fixed.
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // Each source has its own fragment class, and each must be present in the picker.
        for (Class<? extends Fragment> source : Arrays.asList(ImageGridFragment.class, InstagramFragment.class,
                GooglePhotosFragment.class, GalleryFragment.class)) {
            assertNotNull(tab(device, source));
        }

        // Goes back twice, from the picker to Trip and from Trip to the album list, to open Party.
        device.back();
        device.current(AlbumImagesActivity.class);
        device.back();
        openAlbum(device, "Party");
        device.click(R.id.fab_add_image_album);
        device.waitForText(device.app.getString(R.string.no_editing_permission));
        // device.describe() is the failure message if the app left the album.
        assertTrue(device.describe(), device.current() instanceof AlbumImagesActivity);
    }

    @Test
    public void theGalleryAsksForStorage_aRefusalIsShown_thenItsFoldersOpenWithTheirPhotos() {
        String ann = user("Ann");
        album(ann, "Trip", "first.jpg");
        // Three photos in two folders, so the gallery lists two folders later.
        devicePhotos(photo("DCIM/Camera/IMG_1.jpg"), photo("DCIM/Camera/IMG_2.jpg"),
                photo("Pictures/Screenshots/S_1.jpg"));
        Device device = login(ann, "Ann");

        // No permission is granted in this test, so opening the picker shows the explanation
        // first. Refusing the system request shows the read-failure message and leaves the gallery
        // with no folders.
        openPicker(device, "Trip");
        device.waitForText(device.app.getString(R.string.msg_no_storage_permission));
        device.clickText("Ok");
        device.answerPermission(false);
        device.waitForText(device.app.getString(R.string.msg_read_photos_failed));
        assertEquals(0, ((RecyclerView) tab(device, GalleryFragment.class).findViewById(R.id.albums)).getAdapter().getItemCount());

        device.back();
        device.current(AlbumImagesActivity.class);
        // Opening the picker again asks again, and this time the grant is accepted.
        device.click(R.id.fab_add_image_album);
        device.current(AllAlbumsActivity.class);
        device.waitForText(device.app.getString(R.string.msg_no_storage_permission));
        device.clickText("Ok");
        device.answerPermission(true);
        ((TabLayout) device.current().findViewById(R.id.tabs)).getTabAt(3).select();
        // The three files form two folders, Camera and Screenshots.
        RecyclerView folders = rows(device, tab(device, GalleryFragment.class), R.id.albums, 2);
        device.waitForText("Camera");
        device.waitForText("Screenshots");

        tap(device, folders, 0);
        SocialAlbumImagesActivity folder = device.current(SocialAlbumImagesActivity.class);
        assertEquals("Camera", folder.getSupportActionBar().getTitle());
        // Opening Camera shows its two photos.
        photos(device);
    }

    @Test
    public void selectedPhotosAreUploadedToS3AndAddedToTheAlbum() throws Exception {
        String ann = user("Ann");
        String trip = album(ann, "Trip", "first.jpg");
        Device device = openCameraFolder(ann);
        RecyclerView photos = photos(device);

        // A long press on photo 0 starts the selection at 1, and a tap on photo 1 brings it to 2.
        longPress(device, photos, 0);
        selected(device, 1);
        tap(device, photos, 1);
        selected(device, 2);
        addSelected(device, 2);
        // The progress dialog must have shown its last step, "2/2"; any shown dialog with that
        // text passes.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.content_text) != null
                && "Adding image(s) 2/2".equals(((TextView) d.findViewById(R.id.content_text)).getText().toString())));

        // Both files are in the store under the creator's and the album's ids, and the album has them.
        String images = images(ann, trip);
        for (String name : new String[]{"IMG_1.jpg", "IMG_2.jpg"}) {
            // Looks in the album's images for a quoted URL that ends in the album id and the file
            // name; the pattern stops at the closing quote.
            Matcher url = Pattern.compile("\"(http[^\"]*/" + trip + "/" + name + ")\"").matcher(images);
            assertTrue(images, url.find());
            // Fetches the uploaded file and checks its first two bytes, 0xFF and 0xD8, the JPEG
            // start-of-image marker, so the file's data itself was stored.
            try (InputStream in = new URL(url.group(1)).openStream()) {
                assertEquals(0xFF, in.read());
                assertEquals(0xD8, in.read());
            }
        }

        // Closes the done dialog and goes back through the picker to the album.
        device.clickText("OK");
        device.back();
        device.current(AllAlbumsActivity.class);
        device.back();
        device.current(AlbumImagesActivity.class);
        // One section (Ann's): its header, the first image and the two new ones.
        rows(device, R.id.albumImageListView, 4);
    }

    @Test
    public void aLongPressBesideThePhotos_selectsNothing() {
        String ann = user("Ann");
        album(ann, "Trip", "first.jpg");
        Device device = openCameraFolder(ann);
        // The grid's third cell of the first line, beside the second photo, is empty.
        longPress(device, photos(device), 1, 1);
        // No text on screen mentions a selection, so no selection mode started.
        assertTrue(device.describe(), device.texts().stream().noneMatch(t -> t.contains("selected")));
    }

    @Test
    public void leavingTheSelectionAsks_cancelKeepsIt_okClearsIt() {
        String ann = user("Ann");
        album(ann, "Trip", "first.jpg");
        Device device = openCameraFolder(ann);
        RecyclerView photos = photos(device);
        longPress(device, photos, 0);
        selected(device, 1);

        // The action mode's close button, from the appcompat library, asks before it drops the
        // selection.
        device.click(android.support.v7.appcompat.R.id.action_mode_close_button);
        device.waitForText("Are you sure?");
        device.waitForText("Your selection will be canceled.");
        // Cancel keeps the selection count at 1.
        device.clickText("Cancel");
        selected(device, 1);

        device.click(android.support.v7.appcompat.R.id.action_mode_close_button);
        // Ok ends the selection; after 200 ms the first photo's selected mark must be hidden and
        // no text may mention a selection.
        device.clickText("Ok");
        device.run(200);
        View mark = photos.getLayoutManager().findViewByPosition(0).findViewById(R.id.vSocialImageSelected);
        assertEquals(View.GONE, mark.getVisibility());
        assertTrue(device.texts().stream().noneMatch(t -> t.contains("selected")));
    }
}
