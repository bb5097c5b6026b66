package com.rentalio.smartalbum.social;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.start.AppTestRunner;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.CommentsActivity;
import com.rentalio.smartalbum.ui.activity.EditCommentActivity;
import com.rentalio.smartalbum.ui.adapter.CommentsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An album's comments: the list, posting, a refused send, copying, editing and deleting. */
@RunWith(AppTestRunner.class)
public class CommentsTest {

    private static String comments(String email, String albumId) {
        return StandIn.call("GET", "albums/" + albumId + "/comments", Social.key(email));
    }

    private static CommentsAdapter adapter(Device device) {
        return (CommentsAdapter) ((RecyclerView) device.view(R.id.rvComments)).getAdapter();
    }

    private static String feedCount(Device device, String album) {
        View card = Social.card(device, album);
        return card == null ? "" : ((TextView) card.findViewById(R.id.album_comments_count)).getText().toString();
    }

    private static View rowView(Device device, int position, int id) {
        return Social.row(device.view(R.id.rvComments), position).findViewById(id);
    }

    /** Sends a comment; the row is there at once, unsent (no server id yet). */
    private static void send(Device device, String text) {
        device.type(R.id.etComment, text);
        int before = adapter(device).getItemCount();
        device.view(R.id.btnSendComment).performClick();
        assertEquals(before + 1, adapter(device).getItemCount());
        assertEquals(0, adapter(device).getcommentId(before));
    }

    @Test
    public void theListScrollsToTheNewest_aNewCommentShowsAtOnceAndTheServersIdConfirmsIt() {
        String ann = Social.user("Ann");
        String trip = Social.album(ann, "Trip");
        String quiet = Social.album(ann, "Quiet");
        for (int i = 1; i <= 20; i++) {
            Social.comment(ann, trip, "Comment " + i);
        }
        Device device = Social.login(ann, "Ann");
        Social.onCard(device, "Trip", R.id.btnComments);
        device.current(CommentsActivity.class);
        RecyclerView list = Social.rows(device, R.id.rvComments, 20);
        device.waitForText("Comment 20");
        assertEquals(19, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        device.back();

        Social.onCard(device, "Quiet", R.id.album_comments_count);
        device.current(CommentsActivity.class);
        device.waitUntil(() -> device.view(R.id.layoutNoComments).getVisibility() == View.VISIBLE);
        send(device, "Hello");
        device.waitUntil(() -> adapter(device).getcommentId(0) != 0);
        String id = Social.first("\"comment_id\":(\\d+),\"comment\":\"Hello\"", comments(ann, quiet));
        assertEquals(Integer.parseInt(id), adapter(device).getcommentId(0));
        device.waitUntil(() -> rowView(device, 0, R.id.progressWheel).getVisibility() == View.GONE);
        assertEquals(View.GONE, device.view(R.id.layoutNoComments).getVisibility());
        // The feed's count follows.
        device.back();
        device.waitUntil(() -> feedCount(device, "Quiet").equals("1 comments"));
    }

    @Test
    public void aRefusedSendShowsItsErrorMark_retrySendsItAgain_deleteDropsIt() {
        String ann = Social.user("Ann");
        String bob = Social.user("Bob");
        String trip = Social.album(ann, "Trip");
        Social.share(ann, trip, bob);
        Device device = Social.login(bob, "Bob");
        Social.onCard(device, "Trip", R.id.btnComments);
        device.current(CommentsActivity.class);
        device.waitUntil(() -> device.view(R.id.layoutNoComments).getVisibility() == View.VISIBLE);

        // Ann takes the album from Bob: his comment is refused and its row shows the error mark.
        Social.blockShares(ann, trip);
        send(device, "First");
        device.waitUntil(() -> rowView(device, 0, R.id.error_frame).getVisibility() == View.VISIBLE);
        assertFalse(comments(ann, trip).contains("First"));

        // Shared again, Retry sends it again.
        Social.share(ann, trip, bob);
        rowView(device, 0, R.id.error_frame).performClick();
        device.clickText("Retry");
        device.waitUntil(() -> adapter(device).getcommentId(0) != 0);
        assertTrue(comments(ann, trip).contains("First"));
        assertEquals(View.GONE, rowView(device, 0, R.id.error_frame).getVisibility());

        Social.blockShares(ann, trip);
        send(device, "Second");
        device.waitUntil(() -> rowView(device, 1, R.id.error_frame).getVisibility() == View.VISIBLE);
        rowView(device, 1, R.id.error_frame).performClick();
        device.clickText("Delete");
        assertEquals(1, adapter(device).getItemCount());
        assertEquals("First", adapter(device).getCommentText(0));
    }

    @Test
    public void aLongPressCopiesAComment_ownOnesAreEditedAndDeleted_aRefusedDeleteShowsTheServersMessage() {
        String ann = Social.user("Ann");
        String bob = Social.user("Bob");
        String trip = Social.album(ann, "Trip");
        Social.share(ann, trip, bob);
        Social.comment(bob, trip, "Nice");
        String mine = Social.comment(ann, trip, "Mine");
        Social.comment(ann, trip, "Delete me");
        Device device = Social.login(ann, "Ann");
        Social.onCard(device, "Trip", R.id.btnComments);
        device.current(CommentsActivity.class);
        Social.rows(device, R.id.rvComments, 3);

        // Bob's comment: copy and close only.
        rowView(device, 0, R.id.container_list_item).performLongClick();
        Social.menuItem(device, 2, 0);
        device.waitForText("Comment copied");
        ClipboardManager clipboard = (ClipboardManager) device.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Nice", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Her own: copy, edit, delete and close.
        rowView(device, 1, R.id.container_list_item).performLongClick();
        Social.menuItem(device, 4, 1);
        device.current(EditCommentActivity.class);
        assertEquals("Mine", ((TextView) device.view(R.id.etComment)).getText().toString());
        device.type(R.id.etComment, "Mine, edited");
        device.click(R.id.btnUpdateComment);
        device.current(CommentsActivity.class);
        device.waitForText("Mine, edited");
        assertTrue(comments(ann, trip).contains("\"comment\":\"Mine, edited\""));

        rowView(device, 2, R.id.container_list_item).performLongClick();
        Social.menuItem(device, 4, 2);
        device.waitUntil(() -> adapter(device).getItemCount() == 2);
        assertFalse(comments(ann, trip).contains("Delete me"));

        // Deleted meanwhile elsewhere: the server refuses, the row stays.
        StandIn.call("DELETE", "albums/" + trip + "/" + mine, Social.key(ann));
        rowView(device, 1, R.id.container_list_item).performLongClick();
        Social.menuItem(device, 4, 2);
        device.waitForText("Comment not found.");
        assertEquals(2, adapter(device).getItemCount());
        device.back();
        device.waitUntil(() -> feedCount(device, "Trip").equals("2 comments"));
    }
}
