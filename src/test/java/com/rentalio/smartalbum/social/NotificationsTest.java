/*
 * Drives the app on a simulated device to check the notifications screen. Each test creates users,
 * albums and shares through the Steps helpers and StandIn server calls, logs one user in, and
 * opens the screen with openNotifications. That helper reads the drawer from the current activity,
 * so the main screen must be on top when it is called. The bold helper reads a row's unread state
 * from its message typeface. The two retry tests share retryAFailedResend and reach the activation
 * dialog from different screens.
 */
package com.rentalio.smartalbum.social;

import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.start.AppTestRunner;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.AlbumImagesActivity;
import com.rentalio.smartalbum.ui.activity.MainActivity;
import com.rentalio.smartalbum.ui.activity.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandIn;

import static com.rentalio.smartalbum.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The notifications screen: the shares with the user, opening one, and an account not activated. */
@RunWith(AppTestRunner.class)
public class NotificationsTest {

    /** Opens the notifications from the drawer, once the app has fetched them. */
    private static void openNotifications(Device device, boolean activated) {
        // An activated account is awaited through the app's own preference flag, whose default is
        // false. For an account not activated the test cannot wait on that flag, so it runs the
        // device a fixed 1000 ms instead.
        if (activated) {
            device.waitUntil(() -> Device.preferences().getBoolean("is_activated", false));
        } else {
            device.run(1000);
        }
        NavigationView drawer = device.current().findViewById(R.id.nav_view);
        // Triggers the drawer item directly by its id without opening the drawer; the flags
        // argument 0 asks for nothing extra.
        drawer.getMenu().performIdentifierAction(R.id.nav_notification, 0);
        device.current(NotificationActivity.class);
    }

    private static boolean bold(RecyclerView list, int position) {
        TextView message = row(list, position).findViewById(R.id.notification_msg);
        Typeface face = message.getTypeface();
        // A missing typeface counts as not bold; otherwise only the BOLD bit of the style is
        // tested, so BOLD_ITALIC also counts as bold.
        return face != null && (face.getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void noSharesSaySo_thenTheSharesWithTheUserAreListedUnreadInBold() {
        String ann = user("Ann");
        String bob = user("Bob");
        Device device = login(bob, "Bob");
        openNotifications(device, true);
        // Bob has no shares yet, so the empty-state text must appear before any are made.
        device.waitForText("No Notifications!");

        share(ann, album(ann, "Trip"), bob, 1);
        share(ann, album(ann, "Beach"), bob, 1);
        // The regex takes the digits of the first share_id in Bob's list, with an optional quote
        // before the number. Fetching that single notification on the next line marks it read, and
        // the assertions below expect it at row 0.
        String beachShare = first("\"share_id\":\"?(\\d+)", StandIn.call("GET", "notifications", key(bob)));
        StandIn.call("GET", "notifications/" + beachShare, key(bob));
        // Back on the album list, the app fetches the notifications again.
        device.clickText("Ok");
        device.current(MainActivity.class);
        // Gives the album list 2000 ms to fetch again before the screen is reopened.
        device.run(2000);
        openNotifications(device, true);
        RecyclerView list = rows(device, R.id.listNotification, 2);
        // Row 0 is the share read through the server call above, so it is not bold; row 1 stays
        // unread and bold.
        assertEquals(ann + " has shared an album with you.",
                ((TextView) row(list, 0).findViewById(R.id.notification_msg)).getText().toString());
        assertFalse(bold(list, 0));
        assertTrue(bold(list, 1));
    }

    @Test
    public void aTapOpensTheSharedAlbumAndMarksItRead_aRefusalShowsTheServersMessage() {
        String ann = user("Ann");
        String bob = user("Bob");
        String trip = album(ann, "Trip");
        share(ann, trip, bob, 1);
        share(ann, album(ann, "Beach"), bob, 1);
        Device device = login(bob, "Bob");
        openNotifications(device, true);
        RecyclerView list = rows(device, R.id.listNotification, 2);
        // Both shares start unread, so the first row is bold before the tap.
        assertTrue(bold(list, 0));
        // Row 0 is the later share, Beach, so the tap opens that album with the owner's shared-by
        // line.
        tap(device, list, 0);
        device.current(AlbumImagesActivity.class);
        device.waitForText("Beach");
        device.waitForText("Ann shared this with you");
        device.back();

        device.current(NotificationActivity.class);
        // The list view held from before the tap is checked again, and its first row must now be
        // drawn without bold.
        assertFalse(bold(list, 0));
        // Ann takes Trip back before Bob opens it.
        blockShares(ann, trip);
        // Row 1 is Trip, whose share was just blocked on the server, so opening it is refused with
        // the server's message.
        tap(device, list, 1);
        device.waitForText("Error!");
        device.waitForText("This album is no longer shared with you.");
        // A refused open keeps the user on the notifications screen and starts no album activity.
        assertTrue(device.current() instanceof NotificationActivity);
    }

    @Test
    public void anAccountNotActivatedIsToldSo_andCanHaveTheLinkSentAgain() {
        String dan = inactiveUser("Dan");
        // The link is read before the resend so that the comparison at the end can show a new one
        // was issued.
        String link = StandIn.activationLink(dan);
        Device device = login(dan, "Dan");
        // The album list says so first.
        device.waitForText("Account not activated!");
        device.clickText("Ok");
        // Passes false because this account has no activation flag to wait on.
        openNotifications(device, false);
        device.waitForText("Account not activated!");
        device.clickText("Resend Link");
        device.waitForText("Activation link is sent to your registered email address.");
        // A different link shows the resend reached the server.
        assertNotEquals(link, StandIn.activationLink(dan));
    }

    /** The user follows the mailed link, then asks for another: the server refuses, the user retries. */
    private static void retryAFailedResend(Device device, String email) {
        device.waitForText("Account not activated!");
        // Activating before the resend makes the server refuse it, which brings up the Retry
        // option.
        activate(email);
        device.clickText("Resend Link");
        device.waitForText("Retry");
        device.clickText("Retry");
        device.waitForText("Account not activated!");
        // After the retry only the activation dialog may be open; a second stacked dialog would
        // make the count 2.
        assertEquals(1, device.dialogs().size());
    }

    @Test
    public void aRetryAfterAFailedResendOnTheAlbumListLeavesOneDialog() {
        String dan = inactiveUser("Dan");
        // Starts from the dialog the album list shows right after login.
        retryAFailedResend(login(dan, "Dan"), dan);
    }

    @Test
    public void aRetryAfterAFailedResendOnTheNotificationsLeavesOneDialog() {
        String dan = inactiveUser("Dan");
        Device device = login(dan, "Dan");
        device.waitForText("Account not activated!");
        // Dismisses the album list's dialog first, so the helper meets the one the notifications
        // screen shows.
        device.clickText("Ok");
        openNotifications(device, false);
        retryAFailedResend(device, dan);
    }
}
