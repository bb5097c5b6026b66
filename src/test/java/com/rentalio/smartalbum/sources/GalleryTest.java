package com.rentalio.smartalbum.sources;

import android.Manifest;
import android.os.Environment;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandIn;

import static com.rentalio.smartalbum.sources.GallerySources.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding images to an album: the source picker, the device gallery, the S3 upload, the selection. */
@RunWith(AppTestRunner.class)
public class GalleryTest {

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static File photo(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** From the start to the device folder "Camera" (two photos) opened from the picker of "Trip". */
    private static Device openCameraFolder(String ann) {
        grantStorage();
        devicePhotos(photo("DCIM/Camera/IMG_1.jpg"), photo("DCIM/Camera/IMG_2.jpg"));
        Device device = login(ann, "Ann");
        openPicker(device, "Trip");
        ((TabLayout) device.current().findViewById(R.id.tabs)).getTabAt(3).select();
        tap(device, grid(device, tab(device, GalleryFragment.class), R.id.albums, 1), 0);
        device.current(SocialAlbumImagesActivity.class);
        return device;
    }

    private static RecyclerView photos(Device device) {
        return grid(device, device.current().getWindow().getDecorView(), R.id.socialImageListView, 2);
    }

    private static String selected(Device device, int count) {
        return device.waitForText(device.app.getString(R.string.selected_count, count));
    }

    @Test
    public void thePickerHoldsTheFourSources_anAlbumWithoutEditPermissionIsRefused() {
        String ann = user("Ann");
        String bob = user("Bob");
        album(ann, "Trip");
        String party = album(bob, "Party");
        StandIn.call("POST", "albums/" + party + "/share", key(bob),
                "receiver_emails", "[\"" + ann + "\"]", "share_permission", "0");
        grantStorage();
        Device device = login(ann, "Ann");

        AllAlbumsActivity picker = openPicker(device, "Trip");
        assertEquals("Trip", picker.getSupportActionBar().getTitle());
        TabLayout tabs = picker.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Facebook", "Instagram", "Google Photos", "Gallery"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        for (Class<? extends Fragment> source : Arrays.asList(ImageGridFragment.class, InstagramFragment.class,
                GooglePhotosFragment.class, GalleryFragment.class)) {
            assertNotNull(tab(device, source));
        }

        device.back();
        device.current(AlbumImagesActivity.class);
        device.back();
        openAlbum(device, "Party");
        device.click(R.id.fab_add_image_album);
        device.waitForText(device.app.getString(R.string.no_editing_permission));
        assertTrue(device.describe(), device.current() instanceof AlbumImagesActivity);
    }

    @Test
    public void theGalleryAsksForStorage_aRefusalIsShown_thenItsFoldersOpenWithTheirPhotos() {
        String ann = user("Ann");
        album(ann, "Trip");
        devicePhotos(photo("DCIM/Camera/IMG_1.jpg"), photo("DCIM/Camera/IMG_2.jpg"),
                photo("Pictures/Screenshots/S_1.jpg"));
        Device device = login(ann, "Ann");

        openPicker(device, "Trip");
        device.waitForText(device.app.getString(R.string.msg_no_storage_permission));
        device.clickText("Ok");
        answerPermission(device, false);
        device.waitForText(device.app.getString(R.string.msg_read_photos_failed));
        assertEquals(0, ((RecyclerView) tab(device, GalleryFragment.class).findViewById(R.id.albums)).getAdapter().getItemCount());

        device.back();
        device.current(AlbumImagesActivity.class);
        device.click(R.id.fab_add_image_album);
        device.current(AllAlbumsActivity.class);
        device.waitForText(device.app.getString(R.string.msg_no_storage_permission));
        device.clickText("Ok");
        answerPermission(device, true);
        ((TabLayout) device.current().findViewById(R.id.tabs)).getTabAt(3).select();
        RecyclerView folders = grid(device, tab(device, GalleryFragment.class), R.id.albums, 2);
        device.waitForText("Camera");
        device.waitForText("Screenshots");

        tap(device, folders, 0);
        SocialAlbumImagesActivity folder = device.current(SocialAlbumImagesActivity.class);
        assertEquals("Camera", folder.getSupportActionBar().getTitle());
        photos(device);
    }

    @Test
    public void selectedPhotosAreUploadedToS3AndAddedToTheAlbum() throws Exception {
        String ann = user("Ann");
        String trip = album(ann, "Trip");
        Device device = openCameraFolder(ann);
        RecyclerView photos = photos(device);

        longPress(device, photos, 0);
        selected(device, 1);
        tap(device, photos, 1);
        selected(device, 2);
        device.click(R.id.menu_add);
        device.waitForText("Image(s) added!");
        device.waitForText("You have added 2 image(s) to your album.");
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.content_text) != null
                && "Adding image(s) 2/2".equals(((TextView) d.findViewById(R.id.content_text)).getText().toString())));

        // Both files are in the store under the creator's and the album's ids, and the album has them.
        String images = images(ann, trip);
        for (String name : new String[]{"IMG_1.jpg", "IMG_2.jpg"}) {
            Matcher url = Pattern.compile("\"(http[^\"]*/" + trip + "/" + name + ")\"").matcher(images.replace("\\/", "/"));
            assertTrue(images, url.find());
            try (InputStream in = new URL(url.group(1)).openStream()) {
                assertEquals(0xFF, in.read());
                assertEquals(0xD8, in.read());
            }
        }

        device.clickText("OK");
        device.back();
        device.current(AllAlbumsActivity.class);
        device.back();
        device.current(AlbumImagesActivity.class);
        // One section (Ann's): its header, the first image and the two new ones.
        device.waitUntil(() -> ((RecyclerView) device.current().findViewById(R.id.albumImageListView))
                .getAdapter().getItemCount() == 4);
    }

    @Test
    public void leavingTheSelectionAsks_cancelKeepsIt_okClearsIt() {
        String ann = user("Ann");
        album(ann, "Trip");
        Device device = openCameraFolder(ann);
        RecyclerView photos = photos(device);
        longPress(device, photos, 0);
        selected(device, 1);

        device.click(android.support.v7.appcompat.R.id.action_mode_close_button);
        device.waitForText("Are you sure?");
        device.waitForText("Your selection will be canceled.");
        device.clickText("Cancel");
        selected(device, 1);

        device.click(android.support.v7.appcompat.R.id.action_mode_close_button);
        device.clickText("Ok");
        device.run(200);
        View mark = photos.getLayoutManager().findViewByPosition(0).findViewById(R.id.vSocialImageSelected);
        assertEquals(View.GONE, mark.getVisibility());
        assertTrue(device.texts().stream().noneMatch(t -> t.contains("selected")));
    }
}
