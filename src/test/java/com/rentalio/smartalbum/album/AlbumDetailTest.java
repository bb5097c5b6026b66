/*
 * Tests the album screen with data built on the server through Steps before logging in. It covers
 * the header counters, the grid grouped into one section per user, full-screen paging, selecting
 * and deleting images, the counters' links to likes, comments and shares, share links and
 * notifications. trip builds the common fixture, count reads a header counter, userOf reads a
 * section header's user name, and imageIds asks the server which images are left. Grid positions
 * count section headers too: each section takes one position for its header before its images,
 * newest section first.
 */
package com.rentalio.smartalbum.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.start.AppTestRunner;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.AlbumImagesActivity;
import com.rentalio.smartalbum.ui.activity.AllAlbumsActivity;
import com.rentalio.smartalbum.ui.activity.CommentsActivity;
import com.rentalio.smartalbum.ui.activity.DetailActivity;
import com.rentalio.smartalbum.ui.activity.LikesActivity;
import com.rentalio.smartalbum.ui.activity.MainActivity;
import com.rentalio.smartalbum.ui.activity.NotificationActivity;
import com.rentalio.smartalbum.ui.activity.SharesActivity;
import com.rentalio.smartalbum.ui.fragment.FullscreenFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandIn;

import static com.rentalio.smartalbum.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An album's screen: header, images by user, full screen, deleting images, counters, links. */
@RunWith(AppTestRunner.class)
public class AlbumDetailTest {

    /** Ann's album "Trip" with two images of hers and one that Bob added; Bob liked and commented. */
    private static String trip(String ann, String bob) {
        // album returns the new album's id; the fixture ends with 3 images, 1 share, 1 like and 1
        // comment, the counts the header test expects.
        String trip = album(ann, "Trip", "a1.jpg", "a2.jpg");
        // Share permission 1 lets Bob add images to the album.
        share(ann, trip, bob, 1);
        addImages(bob, trip, "b1.jpg");
        like(bob, trip);
        comment(bob, trip, "Nice");
        return trip;
    }

    /**
     * The count a header switcher shows. Robolectric's ViewAnimator keeps the shown child apart
     * from the switcher's own, so every setText lands in the second child.
     */
    private static String count(Device device, int switcherId) {
        TextSwitcher switcher = device.current().findViewById(switcherId);
        // getChildAt(1) is the second child of the switcher.
        return ((TextView) switcher.getChildAt(1)).getText().toString();
    }

    private static String userOf(RecyclerView grid, int position) {
        // Only a position that holds a section header has a user name to read.
        return text(row(grid, position), R.id.tvUserName);
    }

    /** The ids of the album's images on the server, as this user sees them. */
    private static List<String> imageIds(String email, String albumId) {
        List<String> ids = new ArrayList<>();
        // Only ids written as quoted strings are collected; the count of matches is the number of
        // images the server still has.
        Matcher m = Pattern.compile("\"id\":\"(\\d+)\"").matcher(images(email, albumId));
        // An album with no images gives an empty list.
        while (m.find()) {
            ids.add(m.group(1));
        }
        return ids;
    }

    @Test
    public void anAlbumShowsItsHeaderAndItsImagesByUser_anEmptyOneLeadsToAddingImages() {
        String ann = user("Ann");
        String bob = user("Bob");
        trip(ann, bob);
        Device device = login(ann, "Ann");
        RecyclerView grid = openAlbum(device, "Trip");
        device.waitForText("Trip");
        assertEquals("3", count(device, R.id.tsImageCount));
        assertEquals("1", count(device, R.id.tsShareCounter));
        assertEquals("1", count(device, R.id.tsLikesCounter));
        assertEquals("1", count(device, R.id.tsCommentsCounter));
        // Newest first: Bob's section (header + 1 image), then Ann's (header + 2), three columns.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("Bob", userOf(grid, 0));
        assertEquals("Ann", userOf(grid, 2));
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(3, layout.getSpanCount());
        // Span sizes: position 2 is Ann's header and fills all three columns; position 3 is her
        // first image and takes one.
        assertEquals(3, layout.getSpanSizeLookup().getSpanSize(2));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(3));

        // A new album opens by itself once created, still empty.
        device.back();
        device.click(R.id.fab_create_album);
        device.type(R.id.input_field, "Empty");
        device.click(R.id.confirm_button);
        device.waitForText("Album created");
        device.clickText("OK");
        // The album opens by itself after OK, and because it is empty it offers adding images.
        device.current(AlbumImagesActivity.class);
        device.waitForText("Add some images to this album");
        device.clickText("OK");
        AllAlbumsActivity picker = device.current(AllAlbumsActivity.class);
        // The image picker gets the new album's name in this extra.
        assertEquals("Empty", picker.getIntent().getStringExtra("com.rentalio.nextpix.ui.activity.extra_title"));
    }

    @Test
    public void aTappedImageOpensFullScreenAmongTheAlbumsImages() {
        String ann = user("Ann");
        album(ann, "Trip", "a1.jpg", "a2.jpg", "a3.jpg");
        Device device = login(ann, "Ann");
        // Header at 0, then a3, a2, a1.
        tap(device, openAlbum(device, "Trip"), 2);
        DetailActivity detail = device.current(DetailActivity.class);
        ViewPager pager = detail.findViewById(R.id.vpFullscreen);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager holds only images, in the grid's order, so grid position 2 minus the header at
        // 0 is page 1.
        assertEquals(1, pager.getCurrentItem());
        FullscreenFragment page = page(detail, 1);
        // The page's image data is the URL ending with a2.jpg, the image that was tapped.
        assertTrue(page.getArguments().getString("extra_image_data").endsWith("/a2.jpg"));
        // The album grid selects only in its own action mode, so a long press here selects nothing.
        page.getView().findViewById(R.id.image).performLongClick();
        assertFalse(detail.isSelected(1));
        device.back();
        device.current(AlbumImagesActivity.class);
    }

    @Test
    public void aPhotoShownFullScreenStaysDrawableWhileItsNeighboursLoad() {
        String ann = user("Ann");
        String lake = album(ann, "Lake");
        StringBuilder urls = new StringBuilder();
        for (int rgb : new int[]{0xEE2288, 0x2288EE, 0x22EE88}) {
            // Each photo is a solid-colour 2400x1800 JPEG put in the store, and the URL it returns
            // is collected.
            String url = StandIn.putObject("test/" + lake + "/" + rgb + ".jpg", jpeg(rgb, 2400, 1800), "image/jpeg");
            // The URLs are joined into a JSON array of strings, for example ["u1","u2","u3"], with
            // a comma only between entries.
            urls.append(urls.length() > 0 ? "," : "").append('"').append(url).append('"');
        }
        StandIn.call("POST", "albums/" + lake + "/images_new", key(ann), "urls", "[" + urls + "]");
        Device device = login(ann, "Ann");
        // Newest first: the blue photo is in the middle, and the pages on both sides load with it.
        tap(device, openAlbum(device, "Lake"), 2);
        DetailActivity detail = device.current(DetailActivity.class);
        // Pages 0 and 2 exist as neighbours of the shown page 1.
        device.waitUntil(() -> page(detail, 0) != null && page(detail, 2) != null);
        for (int position = 0; position < 3; position++) {
            View wheel = page(detail, position).getView().findViewById(R.id.progressWheel);
            // A page's progress wheel is gone once its photo has loaded, so after this loop all
            // three loads are done.
            device.waitUntil(() -> wheel.getVisibility() == View.GONE);
        }
        ImageView image = page(detail, 1).getView().findViewById(R.id.image);
        Bitmap photo = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The middle page's bitmap must still be usable after both neighbours loaded: not
        // recycled, and its centre still the blue photo's colour.
        assertFalse(photo.isRecycled());
        // The blue channel may differ from 0xEE by up to 8, allowing for JPEG compression.
        assertEquals(0xEE, Color.blue(photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2)), 8);
    }

    @Test
    public void selectedImagesAreDeleted_butNotWhenOneWasAddedByAnother() {
        String ann = user("Ann");
        String bob = user("Bob");
        String trip = trip(ann, bob);
        Device device = login(bob, "Bob");
        RecyclerView grid = openAlbum(device, "Trip");
        // Bob's b1 at 1; Ann's a2 and a1 at 3 and 4.
        longPress(device, grid, 1);
        device.waitForText("1 selected");
        tap(device, grid, 3);
        device.waitForText("2 selected");
        device.clickText("Delete");
        // Ann's a2 at position 3 is in the selection, so Bob's delete is refused as a whole and
        // the server still has all three images.
        device.waitForText("Can't delete images those are not added by you.");
        device.clickText("OK");
        assertEquals(3, imageIds(bob, trip).size());

        // Tapping a2 again drops it from the selection, leaving only Bob's own b1.
        tap(device, grid, 3);
        device.waitForText("1 selected");
        device.clickText("Delete");
        device.waitUntil(() -> imageIds(bob, trip).size() == 2);
        device.waitUntil(() -> count(device, R.id.tsImageCount).equals("2"));
        // With b1 gone Bob's section disappears: Ann's header plus her 2 images give 3 items, and
        // the first header is Ann's.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Ann", userOf(grid, 0));
        device.back();
        device.current(MainActivity.class);
        // Back on the main screen the album's card shows the new image count.
        device.waitForText("2 images");
    }

    @Test
    public void severalSelectedImagesAreDeletedTogether_withASectionTheyEmpty() {
        String ann = user("Ann");
        String bob = user("Bob");
        String trip = album(ann, "Trip", "a1.jpg", "a2.jpg", "a3.jpg");
        share(ann, trip, bob, 1);
        addImages(bob, trip, "b1.jpg", "b2.jpg");
        Device device = login(ann, "Ann");
        RecyclerView grid = openAlbum(device, "Trip");
        // Bob's b2 and b1 at 1 and 2; Ann's a3, a2, a1 at 4, 5, 6.
        longPress(device, grid, 1);
        tap(device, grid, 2);
        tap(device, grid, 4);
        device.waitForText("3 selected");
        device.clickText("Delete");
        device.waitUntil(() -> imageIds(ann, trip).size() == 2);
        device.waitUntil(() -> count(device, R.id.tsImageCount).equals("2"));
        device.run(1000);
        // Bob's section is emptied and removed, so 3 items remain: Ann's header, a2 and a1.
        assertEquals(3, grid.getAdapter().getItemCount());
        // After a second of device time the grid also lays out 3 views, so no view of a deleted
        // image is left on screen.
        assertEquals(3, grid.getChildCount());
        assertEquals("Ann", userOf(grid, 0));
    }

    @Test
    public void theCountersOpenLikesCommentsAndSharesAndTakeBackTheCounts() {
        String ann = user("Ann");
        String bob = user("Bob");
        String trip = trip(ann, bob);
        Device device = login(ann, "Ann");
        openAlbum(device, "Trip");

        device.click(R.id.llLikesCounter);
        LikesActivity likes = device.current(LikesActivity.class);
        // The likes screen receives the album's id in the com.extra.album_id extra.
        assertEquals(trip, likes.getIntent().getStringExtra("com.extra.album_id"));
        device.waitForText("Bob");
        device.back();

        device.click(R.id.llCommentsCounter);
        device.current(CommentsActivity.class);
        device.waitForText("Nice");
        device.type(R.id.etComment, "Lovely");
        device.click(R.id.btnSendComment);
        // The comment is checked on the server, so the wait ends only once the send has reached
        // it.
        device.waitUntil(() -> StandIn.call("GET", "albums/" + trip + "/comments", key(ann)).contains("Lovely"));
        device.back();
        device.current(AlbumImagesActivity.class);
        // Back on the album screen the comments counter rises from 1 to 2.
        device.waitUntil(() -> count(device, R.id.tsCommentsCounter).equals("2"));

        device.click(R.id.llShareCounter);
        SharesActivity shares = device.current(SharesActivity.class);
        assertEquals(trip, shares.getIntent().getStringExtra("com.extra.album_id"));
        device.waitForText("Bob");
        device.back();
        device.current(AlbumImagesActivity.class);
        // Opening the shares list leaves the share counter at 1.
        assertEquals("1", count(device, R.id.tsShareCounter));
    }

    @Test
    public void aShareLinkOpensTheSharedAlbum_anUnknownOneOffersRetry() {
        String ann = user("Ann");
        String bob = user("Bob");
        String trip = album(ann, "Trip", "a1.jpg");
        String known = UUID.randomUUID().toString();
        // Registers the link's uuid for the album on the server, so the server can resolve it.
        StandIn.call("POST", "albums/" + trip + "/task", key(ann), "uuid", known);
        Device device = login(bob, "Bob");

        // A view intent carrying the link, sent to MainActivity, opens the shared album.
        device.launch(link(device, known));
        device.current(AlbumImagesActivity.class);
        device.waitForText("Ann shared this with you");
        device.waitForText("Trip");
        assertEquals("Ann", userOf(albumGrid(device), 0));

        String later = UUID.randomUUID().toString();
        device.launch(link(device, later));
        device.current(AlbumImagesActivity.class);
        // The server doesn't know this uuid yet, so the album screen shows the API failure message
        // with a RETRY button.
        device.waitForText(device.app.getString(R.string.api_failed));
        // The link reaches the server now; RETRY asks again.
        StandIn.call("POST", "albums/" + trip + "/task", key(ann), "uuid", later);
        device.clickText("RETRY");
        device.waitForText("Ann shared this with you");
        // The retry loads the album, which has one image.
        assertEquals("1", count(device, R.id.tsImageCount));
    }

    private static Intent link(Device device, String uuid) {
        // The link is the share URL with the uuid as its referrer parameter.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/task/Referrer.php?referrer=" + uuid))
                .setClassName(device.app, MainActivity.class.getName());
    }

    @Test
    public void aNotificationOpensTheAlbumItTellsOf() {
        String ann = user("Ann");
        String bob = user("Bob");
        // Share permission 0 leaves Bob unable to share the album further.
        share(ann, album(ann, "Trip", "a1.jpg", "a2.jpg"), bob, 0);
        Device device = login(bob, "Bob");
        NavigationView drawer = device.current().findViewById(R.id.nav_view);
        // Performing the drawer's menu item stands for tapping it.
        drawer.getMenu().performIdentifierAction(R.id.nav_notification, 0);
        device.current(NotificationActivity.class);
        RecyclerView list = device.current().findViewById(R.id.listNotification);
        // Waits until at least one notification row, the share, has been laid out.
        device.waitUntil(() -> list.getChildCount() > 0);
        tap(device, list, 0);
        device.current(AlbumImagesActivity.class);
        device.waitForText("Ann shared this with you");
        assertEquals("2", count(device, R.id.tsImageCount));
        // Opened from a notification, sharing needs the share permission, which Bob lacks.
        Toolbar toolbar = device.current().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        device.waitForText("Denied!");
    }
}
