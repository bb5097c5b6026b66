/*
 * Runs the app's Facebook source against a FacebookGraph server that is started once for the class
 * with 27 albums, while each test starts signed out of the SDK. facebookTab opens the picker of
 * the user's "Trip" album and presses the Facebook login. After that, the tests page through
 * albums and photos by scrolling. albumPages reads the album requests the server logged, so the
 * paging test can check the cursors sent and that an empty page ends the loading. The last test
 * adds two Facebook photos and checks them in the app server's image list.
 */
package com.rentalio.smartalbum.sources;

import android.support.design.widget.NavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.facebook.AccessToken;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.start.AppTestRunner;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.AlbumImagesActivity;
import com.rentalio.smartalbum.ui.activity.AllAlbumsActivity;
import com.rentalio.smartalbum.ui.activity.DetailActivity;
import com.rentalio.smartalbum.ui.activity.SocialAlbumImagesActivity;
import com.rentalio.smartalbum.ui.fragment.ImageGridFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;
import java.util.stream.Collectors;

import standin.FacebookGraph;

import static com.rentalio.smartalbum.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Facebook as a source, through the real Facebook SDK against the Graph stand-in: linking from the
 * drawer, the albums page by page, an album's photos, adding them to an album.
 */
@RunWith(AppTestRunner.class)
// The Graph stand-in's TLS runs on the JVM's own providers, not on Robolectric's Conscrypt.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FacebookTest {

    /**
     * Shared by all tests and never restarted, so its request log grows across tests; callers of
     * albumPages count from a baseline.
     */
    private static FacebookGraph graph;

    /** The user's 27 albums: "Album 1" holds 30 photos, the others a few. */
    @BeforeClass
    public static void graph() throws Exception {
        // Album 1 (index 0) gets 30 photos, more than one page of 25. The others get i % 3 + 1
        // photos, so 1 to 3; for example, index 4 gives 2.
        int[] sizes = new int[27];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = i == 0 ? 30 : i % 3 + 1;
        }
        graph = FacebookGraph.start(sizes);
    }

    /** A new device: nobody signed in to Facebook. */
    @Before
    public void signedOut() {
        // Clears the SDK's static current token, which would otherwise carry over from an earlier
        // test.
        AccessToken.setCurrentAccessToken(null);
    }

    /** The Facebook tab of the picker of "Trip", after its login card. */
    private static View facebookTab(Device device) {
        openPicker(device, "Trip");
        View tab = tab(device, ImageGridFragment.class);
        // The login card must be visible before its button is pressed.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.cvFacebook).getVisibility());
        tab.findViewById(R.id.btn_loginFacebook).performClick();
        return tab;
    }

    private static void scrollToEnd(Device device, RecyclerView grid) {
        // A scroll far larger than the content reaches the end of any list here, and the 300 ms
        // run lets the next page load.
        grid.scrollBy(0, 100000);
        device.run(300);
    }

    private static List<String> albumPages() {
        // Every logged request whose text contains the albums path, in order, including those from
        // earlier tests.
        return graph.requests().stream().filter(r -> r.contains("/me/albums")).collect(Collectors.toList());
    }

    @Test
    public void theDrawerSwitchLinksFacebook_andUnlinksItOnlyAfterLogout() {
        String ann = user("Ann");
        Device device = login(ann, "Ann");
        NavigationView drawer = device.current().findViewById(R.id.nav_view);
        // The switch is the action view of the drawer item, so it is clicked directly and not
        // through the menu.
        SwitchCompat facebook = (SwitchCompat) MenuItemCompat.getActionView(drawer.getMenu().findItem(R.id.nav_facebook));
        assertFalse(facebook.isChecked());

        facebook.performClick();
        device.run(100);
        assertTrue(facebook.isChecked());
        // After linking, the SDK token carries the user id taken from the facebook.user.id system
        // property, or the default shown when the property is unset.
        assertEquals(System.getProperty("facebook.user.id", "100000000000001"),
                AccessToken.getCurrentAccessToken().getUserId());

        // Unchecking asks first, and Cancel keeps both the switch and the token.
        facebook.performClick();
        device.waitForText("Won't be able to fetch facebook images!");
        device.clickText("Cancel");
        assertTrue(facebook.isChecked());
        assertTrue(AccessToken.getCurrentAccessToken() != null);

        // Only Logout clears the token and unchecks the switch.
        facebook.performClick();
        device.clickText("Logout");
        device.waitForText("Logout Successfully!");
        assertFalse(facebook.isChecked());
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void theAlbumsLoadAfterTheLoginCard_pageByPage_untilAnEmptyPage() {
        String ann = user("Ann");
        album(ann, "Trip", "first.jpg");
        Device device = login(ann, "Ann");
        View tab = facebookTab(device);

        // The first page holds 25 of the 27 albums.
        RecyclerView albums = rows(device, tab, R.id.albums, 25);
        device.waitForText("Album 1");
        device.waitForText("30");
        // The baseline of logged album requests, so that only the requests caused by scrolling are
        // counted.
        int before = albumPages().size();

        // The end of the first page asks for the next one after its cursor; an empty page stops.
        scrollToEnd(device, albums);
        rows(device, tab, R.id.albums, 27);
        scrollToEnd(device, albums);
        // Exactly two more requests are expected: one for the page after the first cursor and one
        // past the 27th album, which comes back empty.
        device.waitUntil(() -> albumPages().size() == before + 2);
        List<String> pages = albumPages().subList(before, before + 2);
        // The request text is passed as the failure message, so a mismatch shows what was sent.
        assertTrue(pages.get(0), pages.get(0).contains("limit=25") && pages.get(0).contains("after=MjAwMDAwMDAyNQ"));
        assertTrue(pages.get(1), pages.get(1).contains("after=MjAwMDAwMDAyNw"));
        // Further scrolling after the empty page must not ask again: the request count stays at
        // baseline plus 2 and the list at 27.
        scrollToEnd(device, albums);
        scrollToEnd(device, albums);
        assertEquals(before + 2, albumPages().size());
        assertEquals(27, albums.getAdapter().getItemCount());
    }

    @Test
    public void anAlbumShowsItsPhotosPageByPage_andSelectedOnesAreAddedToTheAlbum() {
        String ann = user("Ann");
        String trip = album(ann, "Trip", "first.jpg");
        Device device = login(ann, "Ann");
        View tab = facebookTab(device);
        // Row 0 is Album 1, the one with 30 photos.
        tap(device, rows(device, tab, R.id.albums, 25), 0);

        SocialAlbumImagesActivity album = device.current(SocialAlbumImagesActivity.class);
        assertEquals("Album 1", album.getSupportActionBar().getTitle());
        // First 25 photos load, then the remaining 5 after scrolling to the end.
        RecyclerView photos = rows(device, R.id.socialImageListView, 25);
        scrollToEnd(device, photos);
        rows(device, R.id.socialImageListView, 30);

        // Full screen, as for the other sources.
        photos.scrollToPosition(0);
        // Scrolled back to the top so that row 0 has a view to tap.
        device.run(200);
        tap(device, photos, 0);
        device.current(DetailActivity.class);
        device.back();
        device.current(SocialAlbumImagesActivity.class);

        // A long press starts the selection with photo 0, and a tap adds photo 1, for 2 selected.
        longPress(device, photos, 0);
        tap(device, photos, 1);
        selected(device, 2);
        addSelected(device, 2);
        String images = images(ann, trip);
        // The first two URLs from graph.photoUrls(1) match the photos selected at rows 0 and 1,
        // and each must appear in the album's image list on the app server.
        for (String url : graph.photoUrls(1).subList(0, 2)) {
            assertTrue(images, images.contains(url));
        }

        // Closes the done dialog, then returns through the picker to the album.
        device.clickText("OK");
        device.back();
        device.current(AllAlbumsActivity.class);
        device.back();
        device.current(AlbumImagesActivity.class);
        // The owner's section: its header, the first image and the two added ones.
        rows(device, R.id.albumImageListView, 4);
    }
}
