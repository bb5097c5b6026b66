/*
 * Drives the app's Google Photos source on a Robolectric device: the picker's Google Photos tab
 * and the drawer switch link an account, list its albums and photos, and add chosen photos to an
 * album. Each Google account is set up in two places by googleAccount: the AccountManager shadow,
 * where the app looks for it, and PicasaFeeds, which holds its albums. The auth token is put in
 * the account manager separately with setAuthToken, and only where a test needs the token request
 * to succeed. answerOutside plays the other app's part: it answers the newest intent the app sent
 * out with a result. The tests check the linked account through the PREF value in
 * Device.preferences().
 */
package com.rentalio.smartalbum.sources;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.start.AppTestRunner;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.AlbumImagesActivity;
import com.rentalio.smartalbum.ui.activity.DetailActivity;
import com.rentalio.smartalbum.ui.activity.SocialAlbumImagesActivity;
import com.rentalio.smartalbum.ui.fragment.GooglePhotosFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.PicasaFeeds;

import static com.rentalio.smartalbum.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Google Photos as a source: linking the account, its albums and photos, adding photos to an album. */
@RunWith(AppTestRunner.class)
public class GooglePhotosTest {

    /**
     * Preference key that holds the linked account's name. The drawer test shows that logout sets
     * it back to null. Tests also write it directly to start already linked, or linked to an
     * account the device lacks.
     */
    private static final String PREF = "google.photos.account_name";

    /** A Google account on the device (its token not yet granted) and in the Picasa stand-in. */
    private static Account googleAccount(String gmail, String token) {
        // Both photos go into one album, "Holidays", so a linked account lists exactly one album
        // row. The jpeg() colours give the two files different content.
        PicasaFeeds feeds = PicasaFeeds.get();
        feeds.addAccount(gmail, token);
        feeds.addPhoto(gmail, "Holidays", "beach.jpg", jpeg(0x2288EE));
        feeds.addPhoto(gmail, "Holidays", "sea.jpg", jpeg(0x22EE88));
        // The "com.google" type must match the authenticator added below. aFailedTokenRequest adds
        // an account without that authenticator, and its token request then fails.
        Account account = new Account(gmail, "com.google");
        AccountManager manager = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(manager).addAccount(account);
        shadowOf(manager).addAuthenticator("com.google");
        return account;
    }

    /** Answers the latest screen of another app that the app opened for a result. */
    private static Intent answerOutside(Device device, int resultCode, Intent data) {
        // Waits until the app has sent at least one outside intent. Without this wait,
        // remove(size() - 1) on an empty list would throw.
        device.waitUntil(() -> !device.outsideIntents.isEmpty());
        // Takes the most recent request, so with several outstanding requests the newest is
        // answered first.
        Intent request = device.outsideIntents.remove(device.outsideIntents.size() - 1);
        // Delivers the result to whatever activity is current, as though the other app had
        // returned to it.
        shadowOf(device.current()).receiveResult(request, resultCode, data);
        // Runs the device for 100 before returning, so the app can act on the result. The request
        // is returned so callers can check where it went, as the package check in the first test
        // does.
        device.run(100);
        return request;
    }

    private static Intent chosen(String gmail) {
        // Result data in the form an account chooser returns: only the account name under
        // KEY_ACCOUNT_NAME.
        return new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, gmail);
    }

    /** The Google Photos tab of the picker of "Trip". */
    private static View googleTab(Device device) {
        openPicker(device, "Trip");
        ((TabLayout) device.current().findViewById(R.id.tabs)).getTabAt(2).select();
        // Tab index 2 is the Google Photos tab; InstagramTest selects index 1 for Instagram. The
        // returned value is the GooglePhotosFragment's view, on which the tests find the login
        // button, the album list and the login card.
        return tab(device, GooglePhotosFragment.class);
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void theTabLinksAnAccount_itsAlbumsAndPhotosOpen_andSelectedPhotosAreAdded() {
        String ann = user("Ann");
        String trip = album(ann, "Trip", "first.jpg");
        String gmail = "ann" + System.nanoTime() + "@gmail.com";
        Account account = googleAccount(gmail, "token-" + gmail);
        // Only storage is granted here, not GET_ACCOUNTS. Clicking login therefore shows the
        // permission rationale first, which makes the refuse-then-grant path below possible.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Device device = login(ann, "Ann");
        View google = googleTab(device);

        // Link: GET_ACCOUNTS is asked for; refused, then granted.
        google.findViewById(R.id.btn_loginGoogle).performClick();
        // The rationale text comes up first. Refusing the request then shows the read-account
        // failure, and a second click goes through the same dialog again.
        device.waitForText(device.app.getString(R.string.msg_no_account_permission));
        device.clickText("Ok");
        device.answerPermission(false);
        device.waitForText(device.app.getString(R.string.msg_read_account_failed));
        google.findViewById(R.id.btn_loginGoogle).performClick();
        device.clickText("Ok");
        device.answerPermission(true);
        // Once GET_ACCOUNTS is granted, the app's outside request is the account picker. Answering
        // it with the chosen address must store that address under PREF.
        Intent picker = answerOutside(device, Activity.RESULT_OK, chosen(gmail));
        assertEquals("com.google.android.gms", picker.getPackage());
        assertEquals(gmail, Device.preferences().getString(PREF, null));

        // The account manager first wants the user's consent, then hands out the token.
        AccountManager.get(device.app).setAuthToken(account, "lh2", "token-" + gmail);
        // The consent screen is answered with no data. Because the token was put in the account
        // manager just before, the app's token request can now succeed and the album list can
        // load.
        answerOutside(device, Activity.RESULT_OK, null);
        RecyclerView albums = rows(device, google, R.id.albums, 1);
        device.waitForText("Holidays");

        // Open the album; a photo full screen is selected there, the other one in the grid.
        tap(device, albums, 0);
        // The album opens in SocialAlbumImagesActivity, titled with the album's name.
        SocialAlbumImagesActivity holidays = device.current(SocialAlbumImagesActivity.class);
        assertEquals("Holidays", holidays.getSupportActionBar().getTitle());
        RecyclerView photos = rows(device, R.id.socialImageListView, 2);
        tap(device, photos, 0);
        DetailActivity detail = device.current(DetailActivity.class);
        device.waitUntil(() -> page(detail, 0) != null && page(detail, 0).getView() != null);
        // A long click on the full-screen image selects the first photo. After back, the grid
        // shows one selected, and a tap on the second photo in the grid makes two.
        page(detail, 0).getView().findViewById(R.id.image).performLongClick();
        device.back();
        device.current(SocialAlbumImagesActivity.class);
        selected(device, 1);
        tap(device, photos, 1);
        selected(device, 2);

        addSelected(device, 2);
        String images = images(ann, trip);
        // Checks by file name at the end of the path, since only the names beach.jpg and sea.jpg
        // are known to the test.
        assertTrue(images, images.contains("/beach.jpg") && images.contains("/sea.jpg"));
        device.clickText("OK");
        // Two backs pass through the source picker to the album's own screen, whose image list
        // must then have four rows.
        device.back();
        device.back();
        device.current(AlbumImagesActivity.class);
        rows(device, R.id.albumImageListView, 4);
    }

    @Test
    public void withAccountsAlreadyAllowed_theLoginButtonOpensThePicker() {
        String ann = user("Ann");
        album(ann, "Trip", "first.jpg");
        String gmail = "ann" + System.nanoTime() + "@gmail.com";
        googleAccount(gmail, "token-" + gmail);
        // With GET_ACCOUNTS already granted, no rationale dialog is shown, and the button's click
        // goes straight to the account picker answered below.
        grant(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_EXTERNAL_STORAGE);
        Device device = login(ann, "Ann");
        googleTab(device).findViewById(R.id.btn_loginGoogle).performClick();
        answerOutside(device, Activity.RESULT_OK, chosen(gmail));
        assertEquals(gmail, Device.preferences().getString(PREF, null));
    }

    @Test
    public void anAccountAddedInThePicker_showsItsAlbums() {
        String ann = user("Ann");
        album(ann, "Trip", "first.jpg");
        // A different account exists on the device before linking, so the address chosen below is
        // not one that was there when the picker opened.
        googleAccount("bob" + System.nanoTime() + "@gmail.com", "token-bob");
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        Device device = login(ann, "Ann");
        View google = googleTab(device);
        google.findViewById(R.id.btn_loginGoogle).performClick();
        device.clickText("Ok");
        device.answerPermission(true);

        String gmail = "ann" + System.nanoTime() + "@gmail.com";
        // The new account and its token are added only after the permission is granted, just
        // before the picker's answer. Its album row must still load.
        AccountManager.get(device.app).setAuthToken(googleAccount(gmail, "token-" + gmail), "lh2", "token-" + gmail);
        answerOutside(device, Activity.RESULT_OK, chosen(gmail));
        rows(device, google, R.id.albums, 1);
    }

    @Test
    public void anAccountGoneFromTheDevice_bringsBackTheLoginCard() {
        String ann = user("Ann");
        album(ann, "Trip", "first.jpg");
        grant(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_EXTERNAL_STORAGE);
        Device device = login(ann, "Ann");
        // PREF is written after login and before the tab opens, naming an address never added to
        // the account manager. The tab must then show its login card, cvGoogle.
        Device.preferences().edit().putString(PREF, "gone" + System.nanoTime() + "@gmail.com").commit();
        assertEquals(View.VISIBLE, googleTab(device).findViewById(R.id.cvGoogle).getVisibility());
    }

    @Test
    public void aFailedTokenRequest_isShown() {
        String ann = user("Ann");
        album(ann, "Trip", "first.jpg");
        // An account whose authenticator is missing: the token request fails.
        String gmail = "ann" + System.nanoTime() + "@gmail.com";
        // This account has no authenticator and no PicasaFeeds entry. The stored preference makes
        // the tab ask for a token at once, and that request fails with api_failed.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(gmail, "com.google"));
        grant(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_EXTERNAL_STORAGE);
        Device device = login(ann, "Ann");
        Device.preferences().edit().putString(PREF, gmail).commit();
        googleTab(device);
        device.waitForText(device.app.getString(R.string.api_failed));
    }

    @Test
    public void anAlbumWhosePhotosFailToLoad_saysSo() {
        String ann = user("Ann");
        album(ann, "Trip", "first.jpg");
        String gmail = "ann" + System.nanoTime() + "@gmail.com";
        AccountManager.get(RuntimeEnvironment.getApplication()).setAuthToken(googleAccount(gmail, "token-" + gmail),
                "lh2", "token-" + gmail);
        grant(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_EXTERNAL_STORAGE);
        Device device = login(ann, "Ann");
        Device.preferences().edit().putString(PREF, gmail).commit();
        // The album list has already loaded here with the first token. Only the later request for
        // the album's photos meets the renewed token in PicasaFeeds.
        RecyclerView albums = rows(device, googleTab(device), R.id.albums, 1);

        // The token is no longer good when the album's photos are asked for.
        PicasaFeeds.get().addAccount(gmail, "token-renewed");
        tap(device, albums, 0);
        device.current(SocialAlbumImagesActivity.class);
        device.waitForText(device.app.getString(R.string.api_failed));
    }

    @Test
    public void theDrawerSwitchLinksAnAccount_andUnlinksItOnlyAfterLogout() {
        String ann = user("Ann");
        String gmail = "ann" + System.nanoTime() + "@gmail.com";
        googleAccount(gmail, "token-" + gmail);
        // Only GET_ACCOUNTS is granted, so the switch's click goes straight to the account picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        Device device = login(ann, "Ann");
        NavigationView drawer = device.current().findViewById(R.id.nav_view);
        SwitchCompat google = (SwitchCompat) MenuItemCompat.getActionView(drawer.getMenu().findItem(R.id.nav_google_photos));

        google.performClick();
        answerOutside(device, Activity.RESULT_OK, chosen(gmail));
        assertEquals(gmail, Device.preferences().getString(PREF, null));

        // A click on the checked switch asks for confirmation first. Cancel must leave the switch
        // checked and the account stored.
        google.performClick();
        device.waitForText("Won't be able to fetch Google Photos images!");
        device.clickText("Cancel");
        assertTrue(google.isChecked());
        assertEquals(gmail, Device.preferences().getString(PREF, null));

        // Only the Logout choice unlinks: the switch unchecks and PREF goes back to null.
        google.performClick();
        device.clickText("Logout");
        device.waitForText("Logout Successfully!");
        assertFalse(google.isChecked());
        assertNull(Device.preferences().getString(PREF, null));
    }
}
