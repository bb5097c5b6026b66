/*
 * Tests the main screen's album list with accounts and albums built on the server beforehand. It
 * covers the drawer header and the empty state, refreshing, creating and deleting albums, likes,
 * share links, links from a browser and from the install referrer, search, the update prompt, card
 * photos, covers whose picture the store has lost, and the drawer's activation, badge, logout and
 * back handling. fragment finds the list fragment, and listed reads the albums it holds through
 * its saved state, not through the views. names reads the card names on screen, menu opens a
 * card's menu, and delete and search build on those; card, find, text and onCard come from Steps.
 */
package com.rentalio.smartalbum.feed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidguru.contextmenu.ContextMenuDialogFragment;
import com.amulyakhare.textdrawable.TextDrawable;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.model.CreatedAlbum;
import com.rentalio.smartalbum.domain.model.CreatedAlbumList;
import com.rentalio.smartalbum.domain.receivers.InstallReceiver;
import com.rentalio.smartalbum.domain.repository.database.SmartAlbumDatabaseHelper;
import com.rentalio.smartalbum.start.AppTestRunner;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.AlbumImagesActivity;
import com.rentalio.smartalbum.ui.activity.LoginActivity;
import com.rentalio.smartalbum.ui.activity.MainActivity;
import com.rentalio.smartalbum.ui.fragment.CreatedAlbumFragment;

import org.junit.Test;
import org.parceler.Parcels;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandIn;

import static com.rentalio.smartalbum.Steps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The main screen: the album list, its card actions, search, the update check and the drawer. The
 * screen is tall enough for every card of a test to be laid out at once.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class FeedTest {

    @Test
    public void feedShowsHeaderEmptyListThenAlbumsAfterSwipe() {
        String ann = user("Ann");
        Device device = login(ann, "Ann");
        View header = ((NavigationView) device.current().findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Ann", ((TextView) header.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals(ann, ((TextView) header.findViewById(R.id.textViewEmail)).getText().toString());
        // A user without a profile picture gets a TextDrawable in the drawer header.
        assertTrue(((ImageView) header.findViewById(R.id.imageViewProfilePic)).getDrawable() instanceof TextDrawable);
        // The no-album card shows once the empty list has arrived.
        device.waitUntil(() -> device.view(R.id.cvNoAlbum).getVisibility() == View.VISIBLE);

        album(ann, "Trip", "a.jpg", "b.jpg");
        String bob = user("Bob");
        String party = album(bob, "Party");
        share(bob, party, ann, 1);
        comment(bob, party, "Nice");
        // Calling onRefresh directly stands for the swipe, loading the albums made after login:
        // Ann's own Trip and Bob's Party shared with her.
        fragment(device).onRefresh();

        View tripCard = card(device, "Trip");
        assertEquals("2 images", text(tripCard, R.id.created_album_image_count));
        assertEquals("0 shares", text(tripCard, R.id.created_album_share_count));
        assertEquals("Ann", text(tripCard, R.id.sender_name));
        // Only that some date is shown is checked, not its format.
        assertFalse(text(tripCard, R.id.created_album_date).isEmpty());
        View partyCard = card(device, "Party");
        assertEquals("Bob", text(partyCard, R.id.sender_name));
        assertEquals("1 shares", text(partyCard, R.id.created_album_share_count));
        assertEquals("1 comments", text(partyCard, R.id.album_comments_count));
        // The likes count is shown as a bare number, the other counts with a word after it.
        assertEquals("0", text(partyCard, R.id.album_likes_counts));
        // With albums listed, the no-album card is hidden again.
        assertEquals(View.GONE, device.view(R.id.cvNoAlbum).getVisibility());
    }

    @Test
    public void createAlbumNeedsANameThenOpensTheNewAlbum() {
        String cid = user("Cid");
        Device device = login(cid, "Cid");
        device.click(R.id.fab_create_album);
        device.waitForText("Create a new album");
        device.clickText("Create");
        EditText name = device.view(R.id.input_field);
        assertEquals("This field can't be empty.", String.valueOf(name.getError()));
        // The empty name is refused on the screen, and the server still has an empty album list,
        // so nothing was sent.
        assertTrue(serverAlbums(cid).contains("\"albums\":[]"));

        device.type(R.id.input_field, "Holiday");
        device.clickText("Create");
        device.waitForText("Album created");
        device.clickText("OK");
        device.current(AlbumImagesActivity.class);
        // The new album is on the server under the name typed.
        assertTrue(serverAlbums(cid).contains("\"album_name\":\"Holiday\""));
    }

    @Test
    public void deleteAlbumFromTheCardMenu() {
        String dan = user("Dan");
        album(dan, "Old");
        album(dan, "Kept");
        Device device = login(dan, "Dan");
        delete(device, "Old");
        // The card goes away once the delete is done; the other album's card stays and the server
        // no longer lists the deleted one.
        device.waitUntil(() -> find(device, "Old") == null);
        card(device, "Kept");
        assertFalse(serverAlbums(dan).contains("\"Old\""));
    }

    @Test
    public void likeAndUnlikeFollowTheServerAndAFailedLikeKeepsTheHeart() {
        String eve = user("Eve");
        String bob = user("Bob");
        album(eve, "Mine");
        String gone = album(bob, "Gone");
        share(bob, gone, eve, 1);
        Device device = login(eve, "Eve");

        card(device, "Mine").findViewById(R.id.btnLike).performClick();
        // The heart button's text is "l" when liked and "n" when not; the wait ends when both the
        // list's count and the icon follow the server.
        device.waitUntil(() -> likes(device, "Mine") == 1 && text(card(device, "Mine"), R.id.btnLike).equals("l"));
        assertTrue(serverAlbums(eve).contains("\"total_likes\":1"));
        // The like label also toggles, so pressing it on a liked album unlikes it.
        card(device, "Mine").findViewById(R.id.tv_action_like).performClick();
        device.waitUntil(() -> likes(device, "Mine") == 0 && text(card(device, "Mine"), R.id.btnLike).equals("n"));
        assertFalse(serverAlbums(eve).contains("\"total_likes\":1"));

        // The album's creator deletes it meanwhile: the server refuses the like.
        StandIn.call("DELETE", "albums/" + gone, key(bob));
        card(device, "Gone").findViewById(R.id.btnLike).performClick();
        device.waitForText(device.app.getString(R.string.api_failed));
        device.run(1000);
        // After the refusal and a second of device time, the heart still shows not liked and the
        // list's count stays 0.
        assertEquals("n", text(card(device, "Gone"), R.id.btnLike));
        assertEquals(0, likes(device, "Gone"));
    }

    private static String serverAlbums(String email) {
        return StandIn.call("GET", "albums", key(email));
    }

    private static CreatedAlbumFragment fragment(Device device) {
        return (CreatedAlbumFragment) ((AppCompatActivity) device.current(MainActivity.class))
                .getSupportFragmentManager().findFragmentById(R.id.created_album_fragment);
    }

    /** The albums the list's presenter holds, as the fragment saves them. */
    private static List<CreatedAlbum> listed(Device device) {
        Bundle state = new Bundle();
        fragment(device).onSaveInstanceState(state);
        // The fragment saves its albums as a Parcels-wrapped CreatedAlbumList under this key;
        // unwrapping it gives the list the screen works from.
        CreatedAlbumList list = Parcels.unwrap(state.getParcelable("extraCreatedAlbumImageCollection"));
        return list.getCreatedAlbums();
    }

    /** The names on the cards now shown. */
    private static List<String> names(Device device) {
        List<String> names = new ArrayList<>();
        ViewGroup list = device.current().findViewById(R.id.created_album_collection_view);
        // If the list view isn't found, the loop doesn't run and the result is empty.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.created_album_name));
        }
        return names;
    }

    /** Opens the card's menu (share, delete, close) and taps the item at this position. */
    private static void menu(Device device, String albumName, int position) {
        card(device, albumName).findViewById(R.id.btnMore).performClick();
        AppCompatActivity main = (AppCompatActivity) device.current();
        // The menu is a dialog fragment found by its tag; it can only be tapped once it has been
        // added and has a view.
        device.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG) != null
                && main.getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG).getView() != null);
        ViewGroup menu = (ViewGroup) main.getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG).getView();
        // The children of the menu's view are its items in order, so position 0 is share and 1 is
        // delete.
        menu.getChildAt(position).performClick();
        // A tenth of a second of device time lets the tap's work start before the caller goes on.
        device.run(100);
    }

    /** Deletes the album from its card's menu, confirming the question and then the message. */
    private static void delete(Device device, String albumName) {
        menu(device, albumName, 1);
        device.waitForText("Are you sure?");
        device.clickText("Delete");
        device.waitForText("Album Deleted!");
        device.clickText("OK");
    }

    /** Opens the toolbar's search box. */
    private static SearchView search(Device device) {
        MenuItem item = ((Toolbar) device.current(MainActivity.class).findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search);
        // Expanding the item creates its SearchView, which is the item's action view.
        item.expandActionView();
        return (SearchView) item.getActionView();
    }

    /** The album's like count as the list holds it. */
    private static int likes(Device device, String albumName) {
        for (CreatedAlbum album : listed(device)) {
            if (album.getAlbumName().equals(albumName)) {
                return album.getTotalLikes();
            }
        }
        // An album name that isn't in the list fails the test.
        throw new AssertionError(albumName);
    }

    @Test
    public void shareLinkNeedsPermissionAndImages() {
        String fay = user("Fay");
        String bob = user("Bob");
        album(fay, "Trip", "a.jpg");
        album(fay, "Empty");
        share(bob, album(bob, "Secret", "s.jpg"), fay, 0);
        Device device = login(fay, "Fay");

        menu(device, "Trip", 0);
        device.waitUntil(() -> !device.outsideIntents.isEmpty());
        // The share item starts a chooser, which wraps the send intent as its EXTRA_INTENT.
        Intent chooser = device.outsideIntents.get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String uuid = send.getStringExtra("referrer");
        // The text sent is the link ending with the referrer uuid that the send intent carries.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/task/Referrer.php?referrer=" + uuid));
        // The server resolves that uuid to Trip even for Bob, so the share registered the link on
        // the server.
        assertTrue(StandIn.call("GET", "album_info/" + uuid, key(bob)).contains("\"album_name\":\"Trip\""));

        menu(device, "Secret", 0);
        // Secret reached Fay with permission 0, so sharing it is denied with the
        // no-sharing-permission message.
        device.waitForText("Denied!");
        device.waitForText(device.app.getString(R.string.no_sharing_permission));
        device.clickText("OK");
        menu(device, "Empty", 0);
        // An album without images can't be shared either.
        device.waitForText("Empty Album!");
        // Neither refusal sent anything out: only Trip's chooser has left the app.
        assertEquals(1, device.outsideIntents.size());
    }

    @Test
    public void shareLinksFromTheBrowserAndTheInstallReferrerAddTheAlbums() {
        String bob = user("Bob");
        String gus = user("Gus");
        String beach = album(bob, "Beach", "b.jpg");
        String lake = album(bob, "Lake");
        // Both uuids are registered on the server, as a share would do.
        StandIn.call("POST", "albums/" + beach + "/task", key(bob), "uuid", "uuid-beach-" + beach);
        StandIn.call("POST", "albums/" + lake + "/task", key(bob), "uuid", "uuid-lake-" + lake);
        Device device = login(gus, "Gus");
        // Gus starts with no albums.
        device.waitUntil(() -> device.view(R.id.cvNoAlbum).getVisibility() == View.VISIBLE);

        device.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://share.example/task/Referrer.php?referrer=uuid-beach-" + beach))
                .setClassName(device.app, MainActivity.class.getName()));
        device.current(AlbumImagesActivity.class);
        device.back();
        assertEquals("Bob", text(card(device, "Beach"), R.id.sender_name));
        SmartAlbumDatabaseHelper tasks = new SmartAlbumDatabaseHelper(device.app);
        // An album opened from a browser link is handled at once, so nothing is left waiting in
        // the tasks table.
        assertEquals(Collections.emptyList(), tasks.getTasksFromDb());

        // The install referrer broadcast, sent straight to InstallReceiver, carries the Lake
        // link's uuid in its referrer extra.
        device.app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setClassName(device.app, InstallReceiver.class.getName()).putExtra("referrer", "uuid-lake-" + lake));
        device.run(100);
        // The receiver only stores the uuid as a pending task; the album isn't added yet.
        assertEquals(Collections.singletonList("uuid-lake-" + lake), tasks.getTasksFromDb());
        // A fresh start of the app takes up the pending task: both albums are then listed and the
        // table is empty again.
        Device restarted = Device.start();
        card(restarted, "Lake");
        card(restarted, "Beach");
        assertEquals(Collections.emptyList(), tasks.getTasksFromDb());
    }

    @Test
    public void searchFiltersByAlbumOrSenderName() {
        String hal = user("Hal");
        album(hal, "Trip");
        String bob = user("Bob");
        String carl = user("Carl");
        share(bob, album(bob, "Party"), hal, 1);
        share(carl, album(carl, "Garden"), hal, 1);
        Device device = login(hal, "Hal");
        card(device, "Garden");

        SearchView search = search(device);
        // CAR matches the sender name Carl whatever its case, so only Garden is left.
        search.setQuery("CAR", false);
        device.waitUntil(() -> device.texts().contains("Garden") && names(device).size() == 1);
        // tr matches the album name Trip and no sender, so the list holds Trip alone.
        search.setQuery("tr", false);
        device.waitUntil(() -> names(device).equals(Collections.singletonList("Trip")));
        search.setQuery("", false);
        // An empty query brings back all three albums.
        device.waitUntil(() -> names(device).size() == 3);
    }

    @Test
    public void aCardsPhotoOpensItsAlbumAfterADeleteOrASearch() {
        String lee = user("Lee");
        album(lee, "Beach");
        album(lee, "Jon's wedding");
        album(lee, "Zoo");
        Device device = login(lee, "Lee");
        device.waitUntil(() -> names(device).size() == 3);
        // The order shown is read before anything changes, so the steps below can name the cards
        // by their place.
        List<String> order = names(device);

        // The second card goes: the photo of the card below it opens that card's album.
        delete(device, order.get(1));
        device.waitUntil(() -> names(device).size() == 2);
        // onCard taps this view on the card with this name; the album it opens must be that card's
        // album.
        onCard(device, order.get(2), R.id.created_album_thumbnail);
        device.current(AlbumImagesActivity.class);
        device.waitForText(order.get(2));
        device.back();

        // A search leaves only the card that is second in the list: its photo opens its album.
        search(device).setQuery(order.get(2).toLowerCase(), false);
        device.waitUntil(() -> names(device).equals(Collections.singletonList(order.get(2))));
        onCard(device, order.get(2), R.id.created_album_thumbnail);
        device.current(AlbumImagesActivity.class);
        device.waitForText(order.get(2));
    }

    @Test
    public void updateCheckOffersTheStore() {
        String ida = user("Ida");
        // The latest version the server announces is 2 while this property is set; finally clears
        // it so later tests don't get the update prompt.
        System.setProperty("standin.latest.version", "2");
        try {
            Device device = login(ida, "Ida");
            device.waitForText("Update available!");
            device.clickText("Update now");
            // The last intent that left the app is the store's view intent.
            Intent store = device.outsideIntents.get(device.outsideIntents.size() - 1);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The store link names the app's package.
            assertEquals("market://details?id=com.rentalio.smartalbum", store.getDataString());
        } finally {
            System.clearProperty("standin.latest.version");
        }
    }

    @Test
    public void aCardShowsItsAlbumsPhoto() {
        String lu = user("Lu");
        // The user id comes from a login made directly on the server; the pattern accepts it
        // quoted or bare.
        String userId = first("\"id\":\"?(\\d+)", StandIn.call("POST", "login", null, "type", "0", "email", lu, "password", "pw-Lu"));
        String albumId = album(lu, "Lake");
        // The photo is stored under userId/albumId/lake.jpg, while the album itself gets only the
        // bare file name.
        StandIn.putObject(userId + "/" + albumId + "/lake.jpg", jpeg(0x2288EE, 1600, 1200), "image/jpeg");
        StandIn.call("POST", "albums/" + albumId + "/images_new", key(lu), "urls", "[\"lake.jpg\"]");

        Device device = login(lu, "Lu");
        ImageView thumbnail = card(device, "Lake").findViewById(R.id.created_album_thumbnail);
        device.waitUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
        Bitmap photo = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        int pixel = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        // Each colour channel may be off by up to 8 from 0x2288EE, allowing for JPEG compression.
        assertEquals(0x22, Color.red(pixel), 8);
        assertEquals(0x88, Color.green(pixel), 8);
        assertEquals(0xEE, Color.blue(pixel), 8);

        // A new album without photos comes first after a refresh: its card shows no other album's photo.
        album(lu, "Empty");
        fragment(device).onRefresh();
        // After the refresh the new album is first in the list, so its card comes before Lake's.
        device.waitUntil(() -> names(device).equals(Arrays.asList("Empty", "Lake")));
        device.run(500);
        // Half a second later the Empty card still holds no bitmap, so no other album's photo was
        // drawn into it.
        assertFalse(((ImageView) card(device, "Empty").findViewById(R.id.created_album_thumbnail)).getDrawable() instanceof BitmapDrawable);
    }

    /**
     * The cover's bytes, compared unchanged once they are read back through a presigned URL.
     */
    private static final byte[] PICTURE = {9, 8, 7, 6};

    /** An album of the user whose cover the store has lost since; returns the cover's key. */
    private static String lostCover(String email, String name, String albumName) throws Exception {
        String userId = first("\"id\":\"?(\\d+)", StandIn.call("POST", "login", null, "type", "0", "email", email, "password", "pw-" + name));
        String albumId = album(email, albumName);
        // The key is userId/albumId/cover.jpg; it is also what the album's path must equal later.
        String key = userId + "/" + albumId + "/cover.jpg";
        String url = StandIn.putObject(key, PICTURE, "image/jpeg");
        // The album gets the bare file name, as for a photo uploaded by the app.
        StandIn.call("POST", "albums/" + albumId + "/images_new", key(email), "urls", "[\"cover.jpg\"]");
        HttpURLConnection delete = (HttpURLConnection) new URL(url).openConnection();
        delete.setRequestMethod("DELETE");
        // Deleting the object through its own URL must answer 204, which leaves the album pointing
        // at a missing picture.
        assertEquals(204, delete.getResponseCode());
        return key;
    }

    @Test
    public void coverThatFailsToLoadGetsAPresignedUrlFromTheStore() throws Exception {
        String jo = user("Jo");
        // The cover can't be loaded from the URL the list gives (the store has lost the picture).
        String key = lostCover(jo, "Jo", "Sea");

        Device device = login(jo, "Jo");
        card(device, "Sea");
        // When the cover fails to load, the list entry gets a presigned URL, recognised by its
        // Signature= parameter.
        device.waitUntil(() -> listed(device).get(0).getAlbumCoverImageUri().contains("Signature="));
        CreatedAlbum sea = listed(device).get(0);
        assertEquals(key, sea.getPath());
        // The presigned URL names the same key as the album's path.
        assertTrue(sea.getAlbumCoverImageUri().contains("/" + key + "?"));
        // The picture is put back under the key, so reading the presigned URL must give exactly
        // these bytes.
        StandIn.putObject(key, PICTURE, "image/jpeg");
        try (InputStream in = new URL(sea.getAlbumCoverImageUri()).openStream()) {
            assertArrayEquals(PICTURE, in.readAllBytes());
        }
    }

    @Test
    public void coversThatFailTogetherEachGetTheirOwnPresignedUrl() throws Exception {
        String mia = user("Mia");
        for (String album : new String[]{"Fog", "Rain", "Snow", "Hail"}) {
            // All four albums lose their covers, so their loads fail together.
            lostCover(mia, "Mia", album);
        }
        Device device = login(mia, "Mia");
        device.waitUntil(() -> listed(device).size() == 4
                && listed(device).stream().allMatch(a -> a.getAlbumCoverImageUri().contains("Signature=")));
        for (CreatedAlbum album : listed(device)) {
            // Each presigned URL must carry its own album's path, so the four answers don't get
            // mixed up between albums.
            assertTrue(album.getAlbumCoverImageUri().contains("/" + album.getPath() + "?"));
        }
    }

    @Test
    public void aCoverThatStaysUnreachableIsAskedForOnce() throws Exception {
        String ned = user("Ned");
        lostCover(ned, "Ned", "Fog");
        Device device = login(ned, "Ned");
        device.waitUntil(() -> listed(device).size() == 1 && listed(device).get(0).getAlbumCoverImageUri().contains("Signature="));
        // A one-element array lets the anonymous observer count changes in a variable the test can
        // read.
        int[] changes = {0};
        ((RecyclerView) device.view(R.id.created_album_collection_view)).getAdapter()
                .registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        changes[0]++;
                    }
                });
        // Three seconds of device time with no item change show that the presigned URL, which
        // still fails, isn't asked for again.
        device.run(3000);
        assertEquals(0, changes[0]);
    }

    @Test
    public void drawerActivationBadgeLogoutAndBackTwice() {
        String kim = inactiveUser("Kim");
        String bob = user("Bob");
        Device device = login(kim, "Kim");
        // Logging in as an account that isn't activated brings up the activation prompt, with a
        // way to resend the link.
        device.waitForText("Account not activated!");
        device.clickText("Resend Link");
        device.waitForText("Activation link is sent to your registered email address.");
        device.clickText("Ok");

        // The activation and a share from Bob happen on the server while Kim is still logged in;
        // they are only seen after she logs in again.
        activate(kim);
        share(bob, album(bob, "Party"), kim, 1);
        ((NavigationView) device.current().findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_logout, 0);
        device.waitForText("Are you sure?");
        device.clickText("Logout");
        device.current(LoginActivity.class);
        // The default here is true, so the assertion fails unless logout stored is_login as false.
        assertFalse(Device.preferences().getBoolean("is_login", true));

        loginAgain(device, kim, "Kim");
        View badge = MenuItemCompat.getActionView(((NavigationView) device.current().findViewById(R.id.nav_view))
                .getMenu().findItem(R.id.nav_notification));
        // The notification badge shows once the count has loaded.
        device.waitUntil(() -> badge.findViewById(R.id.notification_layout).getVisibility() == View.VISIBLE);
        // Bob's share gives one notification; the fresh login also stores that the account is
        // activated.
        assertEquals("1", ((TextView) badge.findViewById(R.id.tv_notification_count)).getText().toString());
        assertTrue(Device.preferences().getBoolean("is_activated", false));

        // With the drawer open, back goes to the drawer only.
        DrawerLayout drawer = device.current().findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        MainActivity main = device.current(MainActivity.class);
        // With the drawer open, back shows no exit toast.
        device.back();
        assertEquals(0, ShadowToast.shownToastCount());
        drawer.closeDrawer(GravityCompat.START, false);
        device.back();
        device.waitForText("Press again to exit");
        // The first back with the drawer closed only warns; the main screen keeps running.
        assertFalse(main.isFinishing());
        // The second press within two seconds goes on to the system's back (leaving the app)
        // instead of arming the toast again.
        int toasts = ShadowToast.shownToastCount();
        device.back();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
