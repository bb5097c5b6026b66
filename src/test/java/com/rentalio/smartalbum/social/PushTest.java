package com.rentalio.smartalbum.social;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.start.AppTestRunner;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.AlbumImagesActivity;
import com.rentalio.smartalbum.ui.activity.CommentsActivity;
import com.rentalio.smartalbum.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: an open comment list, the feed's counts, and the system notification's tap. */
@RunWith(AppTestRunner.class)
public class PushTest {

    /** Whether the card's view shows this text (a counter that switches: switched to it). */
    private static boolean onCard(Device device, String album, int id, String text) {
        View card = Social.card(device, album);
        View view = card == null ? null : card.findViewById(id);
        for (int i = 0; view instanceof TextSwitcher && i < ((TextSwitcher) view).getChildCount(); i++) {
            if (((TextView) ((TextSwitcher) view).getChildAt(i)).getText().toString().equals(text)) {
                return true;
            }
        }
        return view instanceof TextView && ((TextView) view).getText().toString().equals(text);
    }

    @Test
    public void aCommentPushedForTheOpenAlbumShowsAtOnce() {
        String ann = Social.user("Ann");
        String bob = Social.user("Bob");
        String trip = Social.album(ann, "Trip");
        String beach = Social.album(ann, "Beach");
        Social.share(ann, trip, bob);
        Social.share(ann, beach, bob);
        Social.comment(ann, trip, "Welcome");
        Device device = Social.login(bob, "Bob");
        Social.onCard(device, "Trip", R.id.btnComments);
        device.current(CommentsActivity.class);
        Social.rows(device, R.id.rvComments, 1);

        Social.comment(ann, beach, "On the other album");
        Social.comment(ann, trip, "Just now");
        Social.deliverPushes(device);
        Social.rows(device, R.id.rvComments, 2);
        device.waitForText("Just now");
        device.run(500);
        assertEquals(2, ((RecyclerView) device.view(R.id.rvComments)).getAdapter().getItemCount());
    }

    @Test
    public void pushesUpdateTheFeedsCounts_aNotificationsTapOpensTheAlbum() {
        String ann = Social.user("Ann");
        String bob = Social.user("Bob");
        String trip = Social.album(ann, "Trip");
        Social.share(ann, trip, bob);
        Device device = Social.login(bob, "Bob");
        device.waitUntil(() -> Social.card(device, "Trip") != null);

        StandIn.call("POST", "albums/" + trip + "/like/1", Social.key(ann));
        Social.comment(ann, trip, "Look");
        Social.addImage(ann, trip, "a.jpg");
        Social.share(ann, Social.album(ann, "Beach"), bob);
        Social.deliverPushes(device);
        device.waitUntil(() -> onCard(device, "Trip", R.id.album_comments_count, "1 comments")
                && onCard(device, "Trip", R.id.album_likes_counts, "1")
                && onCard(device, "Trip", R.id.created_album_image_count, "1 images"));

        NotificationManager manager = (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(4, shown.size());
        Notification comment = null;
        for (Notification n : shown) {
            if ("Ann commented on Trip: Look".equals(shadowOf(n).getContentText().toString())) {
                comment = n;
            }
        }
        try {
            comment.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        device.current(AlbumImagesActivity.class);
        device.waitForText("Trip");
        device.waitForText("Ann shared this with you");
        device.back();
        device.current(MainActivity.class);
    }
}
