/*
 * Checks how the app reacts to server-side pushes without GCM itself. loginForPushes waits until
 * the app has stored the push token that the server holds for the user. deliverPushes then takes
 * the messages the server queued for that token and hands each one to the app's push receiver
 * service as a RECEIVE intent. The tests change data through the Steps helpers, deliver the
 * pushes, and read the effect on the open comment list, on the album cards through cardShows, and
 * on the system notifications through Robolectric's shadows.
 */
package com.rentalio.smartalbum.social;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.service.GCMPushReceiverService;
import com.rentalio.smartalbum.start.AppTestRunner;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.AlbumImagesActivity;
import com.rentalio.smartalbum.ui.activity.CommentsActivity;
import com.rentalio.smartalbum.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Map;

import standin.StandIn;

import static com.rentalio.smartalbum.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: an open comment list, the feed's counts, and the system notification's tap. */
@RunWith(AppTestRunner.class)
public class PushTest {

    /** Whether the card's view shows this text (a counter that switches: switched to it). */
    private static boolean cardShows(Device device, String album, int id, String text) {
        View card = find(device, album);
        // A card that is not found yields no view, and every check below then fails, so the method
        // returns false and does not throw.
        View view = card == null ? null : card.findViewById(id);
        // A TextSwitcher swaps between its child TextViews, so the new value may sit in any child,
        // and a match in any one counts.
        for (int i = 0; view instanceof TextSwitcher && i < ((TextSwitcher) view).getChildCount(); i++) {
            if (((TextView) ((TextSwitcher) view).getChildAt(i)).getText().toString().equals(text)) {
                return true;
            }
        }
        // A plain TextView (a TextSwitcher is not one) is compared directly; any other view, or
        // null, gives false.
        return view instanceof TextView && ((TextView) view).getText().toString().equals(text);
    }

    /** Logs in, and waits until the main screen has reported this device's push token to the server. */
    private static Device loginForPushes(String email, String name) {
        Device device = login(email, name);
        // The empty-string default keeps the comparison from throwing before any token is stored;
        // the wait ends once the stored token equals the server's token for this user.
        device.waitUntil(() -> Device.preferences().getString("keygcmtoken", "").equals(StandIn.pushToken(email)));
        return device;
    }

    /** GCM's part: the messages the server recorded for this device's token reach the app's listener. */
    private static void deliverPushes(Device device) {
        // The default is null, so loginForPushes must have stored the token before this is called.
        String token = Device.preferences().getString("keygcmtoken", null);
        for (Map<String, String> message : StandIn.takePushMessages(token)) {
            // Built like a GCM delivery: the RECEIVE action, plus a from extra set to the app's
            // own sender id.
            Intent intent = new Intent(device.app, GCMPushReceiverService.class)
                    .setAction("com.google.android.c2dm.intent.RECEIVE")
                    .putExtra("from", device.app.getString(R.string.gcm_sender_id));
            // Every field of the server's message becomes a string extra on the intent.
            for (Map.Entry<String, String> e : message.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
            device.app.startService(intent);
        }
        // Runs the device 300 ms so the service and the UI can handle the messages before the
        // caller checks.
        device.run(300);
    }

    @Test
    public void aCommentPushedForTheOpenAlbumShowsAtOnce() {
        String ann = user("Ann");
        String bob = user("Bob");
        String trip = album(ann, "Trip");
        String beach = album(ann, "Beach");
        share(ann, trip, bob, 1);
        share(ann, beach, bob, 1);
        comment(ann, trip, "Welcome");
        Device device = loginForPushes(bob, "Bob");
        onCard(device, "Trip", R.id.btnComments);
        device.current(CommentsActivity.class);
        rows(device, R.id.rvComments, 1);

        // The comment on Beach is pushed too, but only the Trip comment may reach the open list.
        comment(ann, beach, "On the other album");
        comment(ann, trip, "Just now");
        deliverPushes(device);
        rows(device, R.id.rvComments, 2);
        device.waitForText("Just now");
        // After another 500 ms the count must still be 2, which shows the Beach push added no row
        // later.
        device.run(500);
        assertEquals(2, ((RecyclerView) device.view(R.id.rvComments)).getAdapter().getItemCount());
    }

    @Test
    public void pushesUpdateTheFeedsCounts_aNotificationsTapOpensTheAlbum() {
        String ann = user("Ann");
        String bob = user("Bob");
        String trip = album(ann, "Trip");
        share(ann, trip, bob, 1);
        Device device = loginForPushes(bob, "Bob");
        // Waits for the Trip card on the feed before anything changes, so the counts start from a
        // card that is already drawn.
        device.waitUntil(() -> find(device, "Trip") != null);

        // Four changes on the server, each expected to push once: a like, a comment, an image and
        // the new share of Beach.
        like(ann, trip);
        comment(ann, trip, "Look");
        addImages(ann, trip, "a.jpg");
        share(ann, album(ann, "Beach"), bob, 1);
        deliverPushes(device);
        // The counts are read from their switchers, and the expected wording keeps the plain form,
        // e.g. "1 comments".
        device.waitUntil(() -> cardShows(device, "Trip", R.id.album_comments_count, "1 comments")
                && cardShows(device, "Trip", R.id.album_likes_counts, "1")
                && cardShows(device, "Trip", R.id.created_album_image_count, "1 images"));

        NotificationManager manager = (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // One system notification is expected for each of the four changes above.
        assertEquals(4, shown.size());
        // Picks the notification by its text. If none matches, comment stays null, and the send
        // below throws a NullPointerException that the catch turns into a test failure.
        Notification comment = null;
        for (Notification n : shown) {
            if ("Ann commented on Trip: Look".equals(shadowOf(n).getContentText().toString())) {
                comment = n;
            }
        }
        try {
            // Fires the notification's PendingIntent as a tap would; its checked exception is
            // rethrown as an assertion failure.
            comment.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        device.current(AlbumImagesActivity.class);
        device.waitForText("Trip");
        device.waitForText("Ann shared this with you");
        // Going back from the album lands on the main screen, so the album was opened on top of
        // it.
        device.back();
        device.current(MainActivity.class);
    }
}
