/*
 * Drives the album comments screen on a simulated device under AppTestRunner and checks it against
 * the server's own comment list, read as raw text through StandIn.call. Each test seeds users,
 * albums and comments with the Steps helpers, logs in, opens the screen from an album card, and
 * then works on rows by adapter position. It checks the CommentsAdapter, the row views, the
 * clipboard, and the count shown on the feed card. The send helper holds the rule that a new
 * comment appears at once with id 0, and a nonzero id shows the server has confirmed it. The
 * menuItem helper reads the newest dialog's icons as the context menu's entries.
 */
package com.rentalio.smartalbum.social;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.start.AppTestRunner;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.activity.CommentsActivity;
import com.rentalio.smartalbum.ui.activity.EditCommentActivity;
import com.rentalio.smartalbum.ui.adapter.CommentsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

import static com.rentalio.smartalbum.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An album's comments: the list, posting, a refused send, copying, editing and deleting. */
@RunWith(AppTestRunner.class)
public class CommentsTest {

    /**
     * Returns the response body as text, so callers match exact JSON spelling such as
     * "\"comment\":\"Hello\"".
     */
    private static String comments(String email, String albumId) {
        return StandIn.call("GET", "albums/" + albumId + "/comments", key(email));
    }

    private static CommentsAdapter adapter(Device device) {
        return (CommentsAdapter) ((RecyclerView) device.view(R.id.rvComments)).getAdapter();
    }

    /**
     * Gives "" while no card for the album is found, so a waitUntil on the count keeps polling
     * instead of failing on a null card.
     */
    private static String feedCount(Device device, String album) {
        View card = find(device, album);
        return card == null ? "" : text(card, R.id.album_comments_count);
    }

    private static View rowView(Device device, int position, int id) {
        return row(device.view(R.id.rvComments), position).findViewById(id);
    }

    /** Taps an item of the context menu now showing, after checking how many it has. */
    private static void menuItem(Device device, int size, int position) {
        // Several dialogs can be open, and the last one in the list is taken as the menu.
        device.waitUntil(() -> !device.dialogs().isEmpty());
        List<View> items = new ArrayList<>();
        // Each ImageView in the dialog's tree counts as one entry, in depth-first order: the
        // own-comment menu gives 4 (copy, edit, delete, close), and another user's gives 2 (copy,
        // close).
        icons(device.dialogs().get(device.dialogs().size() - 1).getWindow().getDecorView(), items);
        // Checking the count first tells the two menus apart, so a tap never lands on the wrong
        // entry by position.
        if (items.size() != size) {
            throw new AssertionError(items.size() + " menu items");
        }
        items.get(position).performClick();
        device.run(300);
    }

    /**
     * Adds the view before visiting its children, so entries keep the tree's child order; for a
     * view that is not a ViewGroup, the loop condition is false at once.
     */
    private static void icons(View view, List<View> items) {
        if (view instanceof ImageView) {
            items.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            icons(((ViewGroup) view).getChildAt(i), items);
        }
    }

    private static String copied(Device device) {
        ClipboardManager clipboard = (ClipboardManager) device.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads only the first item of the primary clip; if nothing was copied, the call chain
        // throws instead of returning text.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Sends a comment; the row is there at once, unsent (no server id yet). */
    private static void send(Device device, String text) {
        device.type(R.id.etComment, text);
        // The count is taken before the click, so the new row is expected at index before, which
        // is the end of the list.
        int before = adapter(device).getItemCount();
        device.view(R.id.btnSendComment).performClick();
        assertEquals(before + 1, adapter(device).getItemCount());
        assertEquals(0, adapter(device).getcommentId(before));
    }

    @Test
    public void theListScrollsToTheNewest_aNewCommentShowsAtOnceAndTheServersIdConfirmsIt() {
        String ann = user("Ann");
        String trip = album(ann, "Trip");
        String quiet = album(ann, "Quiet");
        // Twenty comments give indexes 0 to 19.
        for (int i = 1; i <= 20; i++) {
            comment(ann, trip, "Comment " + i);
        }
        Device device = login(ann, "Ann");
        onCard(device, "Trip", R.id.btnComments);
        device.current(CommentsActivity.class);
        RecyclerView list = rows(device, R.id.rvComments, 20);
        device.waitForText("Comment 20");
        // A last visible position of 19 means the list opened scrolled to the newest comment.
        assertEquals(19, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        device.back();

        // The count label also opens the comments screen, and this album starts with none, so the
        // empty layout must show.
        onCard(device, "Quiet", R.id.album_comments_count);
        device.current(CommentsActivity.class);
        device.waitUntil(() -> device.view(R.id.layoutNoComments).getVisibility() == View.VISIBLE);
        send(device, "Hello");
        // Polls until the server's id replaces the 0 set at send time.
        device.waitUntil(() -> adapter(device).getcommentId(0) != 0);
        // Takes the id the server gave to "Hello" from its list; it must equal the id the adapter
        // now holds.
        String id = first("\"comment_id\":(\\d+),\"comment\":\"Hello\"", comments(ann, quiet));
        assertEquals(Integer.parseInt(id), adapter(device).getcommentId(0));
        device.waitUntil(() -> rowView(device, 0, R.id.progressWheel).getVisibility() == View.GONE);
        assertEquals(View.GONE, device.view(R.id.layoutNoComments).getVisibility());
        // The feed's count follows.
        device.back();
        // The card's label must read exactly "1 comments".
        device.waitUntil(() -> feedCount(device, "Quiet").equals("1 comments"));
    }

    @Test
    public void aRefusedSendShowsItsErrorMark_retrySendsItAgain_deleteDropsIt() {
        String ann = user("Ann");
        String bob = user("Bob");
        String trip = album(ann, "Trip");
        share(ann, trip, bob, 1);
        Device device = login(bob, "Bob");
        onCard(device, "Trip", R.id.btnComments);
        device.current(CommentsActivity.class);
        device.waitUntil(() -> device.view(R.id.layoutNoComments).getVisibility() == View.VISIBLE);

        // Ann takes the album from Bob: his comment is refused and its row shows the error mark.
        blockShares(ann, trip);
        send(device, "First");
        // Row 0 is the refused "First", and the server never stored it.
        device.waitUntil(() -> rowView(device, 0, R.id.error_frame).getVisibility() == View.VISIBLE);
        assertFalse(comments(ann, trip).contains("First"));

        // Shared again, Retry sends it again.
        share(ann, trip, bob, 1);
        // Tapping the error mark offers Retry and Delete.
        rowView(device, 0, R.id.error_frame).performClick();
        device.clickText("Retry");
        device.waitUntil(() -> adapter(device).getcommentId(0) != 0);
        assertTrue(comments(ann, trip).contains("First"));
        assertEquals(View.GONE, rowView(device, 0, R.id.error_frame).getVisibility());

        blockShares(ann, trip);
        send(device, "Second");
        // "Second" goes after "First", so its row is index 1.
        device.waitUntil(() -> rowView(device, 1, R.id.error_frame).getVisibility() == View.VISIBLE);
        rowView(device, 1, R.id.error_frame).performClick();
        device.clickText("Delete");
        // Deleting an unsent row drops only that row locally, which leaves "First" alone at index
        // 0.
        assertEquals(1, adapter(device).getItemCount());
        assertEquals("First", adapter(device).getCommentText(0));

        // Two refused: after the first is dropped, the second's Delete drops the second.
        send(device, "Third");
        device.waitUntil(() -> rowView(device, 1, R.id.error_frame).getVisibility() == View.VISIBLE);
        send(device, "Fourth");
        device.waitUntil(() -> rowView(device, 2, R.id.error_frame).getVisibility() == View.VISIBLE);
        // Row 1 is "Third". Once it is dropped, "Fourth" moves to index 1, so the same position
        // now targets "Fourth". A final count of 1 shows that each Delete removed its own row.
        rowView(device, 1, R.id.error_frame).performClick();
        device.clickText("Delete");
        device.run(500);
        rowView(device, 1, R.id.error_frame).performClick();
        device.clickText("Delete");
        assertEquals(1, adapter(device).getItemCount());
    }

    @Test
    public void aLongPressCopiesAComment_ownOnesAreEditedAndDeleted_aRefusedDeleteShowsTheServersMessage() {
        String ann = user("Ann");
        String bob = user("Bob");
        String trip = album(ann, "Trip");
        share(ann, trip, bob, 1);
        comment(bob, trip, "Nice");
        String mine = comment(ann, trip, "Mine");
        comment(ann, trip, "Delete me");
        Device device = login(ann, "Ann");
        onCard(device, "Trip", R.id.btnComments);
        device.current(CommentsActivity.class);
        // Rows follow creation order: the other user's "Nice", then "Mine", then "Delete me".
        rows(device, R.id.rvComments, 3);

        // Bob's comment: copy and close only.
        rowView(device, 0, R.id.container_list_item).performLongClick();
        menuItem(device, 2, 0);
        device.waitForText("Comment copied");
        assertEquals("Nice", copied(device));

        // Her own: copy, edit, delete and close.
        rowView(device, 1, R.id.container_list_item).performLongClick();
        // Entry 1 of the own menu opens the edit screen with the current text filled in.
        menuItem(device, 4, 1);
        device.current(EditCommentActivity.class);
        assertEquals("Mine", ((TextView) device.view(R.id.etComment)).getText().toString());
        device.type(R.id.etComment, "Mine, edited");
        device.click(R.id.btnUpdateComment);
        device.current(CommentsActivity.class);
        device.waitForText("Mine, edited");
        assertTrue(comments(ann, trip).contains("\"comment\":\"Mine, edited\""));

        rowView(device, 2, R.id.container_list_item).performLongClick();
        // Entry 2 deletes the comment, and the server must no longer list it.
        menuItem(device, 4, 2);
        device.waitUntil(() -> adapter(device).getItemCount() == 2);
        assertFalse(comments(ann, trip).contains("Delete me"));

        // Deleted meanwhile elsewhere: the server refuses, the row stays.
        StandIn.call("DELETE", "albums/" + trip + "/" + mine, key(ann));
        rowView(device, 1, R.id.container_list_item).performLongClick();
        menuItem(device, 4, 2);
        device.waitForText("Comment not found.");
        assertEquals(2, adapter(device).getItemCount());
        device.back();
        device.waitUntil(() -> feedCount(device, "Trip").equals("2 comments"));
    }

    @Test
    public void afterADeleteTheRowsBelowActOnTheirOwnComments() {
        String ann = user("Ann");
        String trip = album(ann, "Trip");
        comment(ann, trip, "One");
        comment(ann, trip, "Two");
        comment(ann, trip, "Three");
        Device device = login(ann, "Ann");
        onCard(device, "Trip", R.id.btnComments);
        device.current(CommentsActivity.class);
        rows(device, R.id.rvComments, 3);
        // Deletes "One" at index 0. Copying row 1 must then give "Three", which proves each
        // shifted row acts on its own comment and not on the one that used to hold that position.
        rowView(device, 0, R.id.container_list_item).performLongClick();
        menuItem(device, 4, 2);
        device.waitUntil(() -> adapter(device).getItemCount() == 2);
        device.run(500);
        rowView(device, 1, R.id.container_list_item).performLongClick();
        menuItem(device, 4, 0);
        assertEquals("Three", copied(device));
    }

    @Test
    public void aTurnedScreenStillShowsTheComments() {
        String ann = user("Ann");
        String trip = album(ann, "Trip");
        comment(ann, trip, "Nice");
        Device device = login(ann, "Ann");
        onCard(device, "Trip", R.id.btnComments);
        device.current(CommentsActivity.class);
        rows(device, R.id.rvComments, 1);
        // After the rotation the list is found again and must still hold the comment.
        turn(device);
        assertEquals("Nice", text(row(rows(device, R.id.rvComments, 1), 0), R.id.tvComment));
    }

    @Test
    public void commentsLeftWhileLoading_theirFailureShowsNoErrorOverTheFeed() {
        Device device = leaveADeletedAlbumsScreenAsItLoads(R.id.btnComments, CommentsActivity.class);
        // The screen description is the failure message, so a failing run shows what was on
        // screen.
        assertFalse(device.describe(), device.texts().contains("There might be some problem. Please try later."));
    }
}
