package com.rentalio.smartalbum.sources;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.app.NextPixApplication;
import com.rentalio.smartalbum.start.AppTestRunner;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.AlbumImagesActivity;
import com.rentalio.smartalbum.ui.activity.MainActivity;
import com.rentalio.smartalbum.ui.fragment.InstagramFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import standin.Instagram;

import static com.rentalio.smartalbum.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Instagram as a source, against the Instagram stand-in: linking through OAuth (from the drawer or
 * the Instagram tab), a refused authorisation, unlinking, the photos page by page, adding them.
 */
@RunWith(AppTestRunner.class)
public class InstagramTest {

    /**
     * Set anew before each test, since JUnit makes a new instance of the class for each test
     * method. Tests use it to read the requests it got and the URLs of its photos.
     */
    private Instagram instagram;

    /** The app's client registration in the stand-in, and a new user signed in to its page. */
    @Before
    public void instagram() throws Exception {
        Device.prepare();
        instagram = Instagram.start(app().getString(R.string.instagram_client_id),
                app().getString(R.string.instagram_client_secret), app().getString(R.string.instagram_callback_url));
        // The nanoTime suffix gives each test its own user name. The 25 passed here is the number
        // the tests later expect as the "counts" user info and as the total of rows.
        instagram.signIn("ann" + System.nanoTime(), 25);
    }

    private static NextPixApplication app() {
        // Cast to NextPixApplication to reach getmInstagramApp, whose token and user info the
        // tests inspect.
        return (NextPixApplication) org.robolectric.RuntimeEnvironment.getApplication();
    }

    /**
     * What the OAuth dialog's web page does: the test loads the page that the WebView was given,
     * follows its link with this label and hands the redirect to the WebView's client.
     */
    private static void answerOAuth(Device device, String label) throws Exception {
        // The dialog and its WebView may appear only after the app has run on, so the test waits
        // for them first.
        device.waitUntil(() -> webView(device) != null);
        WebView webView = webView(device);
        // Fetches the page over HTTP, because the WebView does not render it. The link is then
        // read from the HTML.
        String page = read(new URL(shadowOf(webView).getLastLoadedUrl()));
        // Captures the href of the anchor whose text is exactly the label. For example, <a
        // href="X">Cancel</a> gives X for "Cancel". The label goes into the regex as it stands.
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\">" + label + "</a>").matcher(page);
        assertTrue(page, link.find());
        HttpURLConnection connection = (HttpURLConnection) new URL(link.group(1)).openConnection();
        // Redirects are turned off so that the 302 and its Location header reach the test. The
        // location is then given to the app's WebViewClient instead of being followed here.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        String redirect = connection.getHeaderField("Location");
        // The client must return true for the redirect, meaning it handles the URL itself.
        // device.run(200) then lets the app finish the result.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect));
        device.run(200);
    }

    private static WebView webView(Device device) {
        List<Dialog> dialogs = device.dialogs();
        // Searches the dialogs from the end of the list back, returning the first WebView found,
        // or null if no dialog holds one.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            WebView webView = find(dialogs.get(i).getWindow().getDecorView());
            if (webView != null) {
                return webView;
            }
        }
        return null;
    }

    private static WebView find(View view) {
        // Depth-first search in child order that returns the first WebView met, or null when the
        // tree has none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String read(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            // Reads the whole body and decodes it as UTF-8. Try-with-resources closes the stream
            // even when reading fails.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static SwitchCompat instagramSwitch(Device device) {
        NavigationView drawer = device.current().findViewById(R.id.nav_view);
        // The switch is the action view of the drawer's nav_instagram menu item, so clicking it is
        // what the drawer's toggle does.
        return (SwitchCompat) MenuItemCompat.getActionView(drawer.getMenu().findItem(R.id.nav_instagram));
    }

    /** The Instagram tab of the picker of "Trip", linked through its login card. */
    private View linkedTab(Device device) throws Exception {
        openPicker(device, "Trip");
        ((TabLayout) device.current().findViewById(R.id.tabs)).getTabAt(1).select();
        View tab = tab(device, InstagramFragment.class);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.cvInstagram).getVisibility());
        tab.findViewById(R.id.btn_loginInstagram).performClick();
        answerOAuth(device, "Authorize");
        return tab;
    }

    @Test
    public void theDrawerSwitchLinksInstagram_aRefusalIsShown_theTokenIsKept_andLogoutUnlinks() throws Exception {
        String ann = user("Ann");
        Device device = login(ann, "Ann");
        SwitchCompat instagramSwitch = instagramSwitch(device);
        assertFalse(instagramSwitch.isChecked());

        instagramSwitch.performClick();
        answerOAuth(device, "Cancel");
        device.waitForText("The user denied your request.");
        assertFalse(app().getmInstagramApp().hasAccessToken());

        instagramSwitch.performClick();
        instagramSwitch.performClick();
        answerOAuth(device, "Authorize");
        // User info arrives after linking, so the test waits for "counts" before comparing it with
        // the 25 given to signIn.
        device.waitUntil(() -> app().getmInstagramApp().getUserInfo().get("counts") != null);
        assertEquals("25", app().getmInstagramApp().getUserInfo().get("counts"));

        // A new start of the app finds the account linked.
        device = Device.start();
        device.current(MainActivity.class);
        instagramSwitch = instagramSwitch(device);
        assertTrue(instagramSwitch.isChecked());

        instagramSwitch.performClick();
        // Cancel in the confirmation keeps both the switch and the token. Only Logout on the next
        // click removes them.
        device.waitForText("Won't be able to fetch Instagram images!");
        device.clickText("Cancel");
        assertTrue(instagramSwitch.isChecked());
        assertTrue(app().getmInstagramApp().hasAccessToken());

        instagramSwitch.performClick();
        device.clickText("Logout");
        device.waitForText("Logout Successfully!");
        assertFalse(instagramSwitch.isChecked());
        assertFalse(app().getmInstagramApp().hasAccessToken());
    }

    @Test
    public void theTabLinksTheAccount_andListsItsPhotosPageByPage() throws Exception {
        String ann = user("Ann");
        album(ann, "Trip", "first.jpg");
        Device device = login(ann, "Ann");
        View tab = linkedTab(device);

        // The first page must show Instagram.MAX_COUNT rows. Scrolling far past the end then loads
        // the next page, up to all 25.
        RecyclerView photos = rows(device, tab, R.id.socialImageListView, Instagram.MAX_COUNT);
        photos.scrollBy(0, 100000);
        device.run(300);
        rows(device, tab, R.id.socialImageListView, 25);
        // The next page went out with the client id, the last page's max_id and no token.
        List<String> pages = instagram.requests().stream().filter(r -> r.contains("max_id=")).collect(Collectors.toList());
        assertEquals(1, pages.size());
        assertTrue(pages.get(0), pages.get(0).contains("client_id=") && !pages.get(0).contains("access_token"));
        photos.scrollBy(0, 100000);
        device.run(300);
        // A further scroll once all 25 are shown must add no rows.
        assertEquals(25, photos.getAdapter().getItemCount());
    }

    @Test
    public void selectedPhotosAreAddedToTheAlbum() throws Exception {
        String ann = user("Ann");
        String trip = album(ann, "Trip", "first.jpg");
        Device device = login(ann, "Ann");
        RecyclerView photos = rows(device, linkedTab(device), R.id.socialImageListView, Instagram.MAX_COUNT);

        // A long press starts the selection with photo 0. A tap then adds photo 2, so photo 1
        // stays unselected.
        longPress(device, photos, 0);
        tap(device, photos, 2);
        selected(device, 2);
        addSelected(device, 2);
        String images = images(ann, trip);
        assertTrue(images, images.contains(instagram.photoUrl(0)) && images.contains(instagram.photoUrl(2)));

        device.clickText("OK");
        device.back();
        device.current(AlbumImagesActivity.class);
        rows(device, R.id.albumImageListView, 4);
    }
}
