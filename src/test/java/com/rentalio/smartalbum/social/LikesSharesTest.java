/*
 * Checks the likes and shares screens, blocking a share, and two interactors that share an album
 * by email and look up a user's picture. UI tests seed data on the server through the Steps
 * helpers and StandIn.call, log in, open a screen from an album card, and compare the rows with
 * the server's own data. The expected times are built by passing the server's raw timestamps
 * through Utility.formatTimeStamp. After a block, the shares screen's result intent is checked for
 * the new count it hands back to the album screen. The interactor test collects both callbacks in
 * one Answers list and waits until it holds two entries.
 */
package com.rentalio.smartalbum.social;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.ContactsProfilePicInteractor;
import com.rentalio.smartalbum.domain.interactor.ContactsProfilePicInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.ShareAlbumInteractor;
import com.rentalio.smartalbum.domain.interactor.ShareAlbumInteractorImpl;
import com.rentalio.smartalbum.domain.repository.api.ContactsProfilePicApi;
import com.rentalio.smartalbum.domain.repository.api.ShareAlbumApi;
import com.rentalio.smartalbum.executor.MainThreadExecutorImpl;
import com.rentalio.smartalbum.executor.ThreadExecutor;
import com.rentalio.smartalbum.start.AppTestRunner;
import com.rentalio.smartalbum.start.Device;
import com.rentalio.smartalbum.ui.Utils.Utility;
import com.rentalio.smartalbum.ui.activity.AlbumImagesActivity;
import com.rentalio.smartalbum.ui.activity.LikesActivity;
import com.rentalio.smartalbum.ui.activity.MainActivity;
import com.rentalio.smartalbum.ui.activity.SharesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;

import standin.StandIn;

import static com.rentalio.smartalbum.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Who liked an album, who it is shared with, blocking a share, and sharing by email. */
@RunWith(AppTestRunner.class)
public class LikesSharesTest {

    /** What the two interactors answer, in order of arrival. */
    private static class Answers extends ArrayList<String>
            implements ShareAlbumInteractor.Callback, ContactsProfilePicInteractor.Callback {
        /**
         * Share success is recorded as "shares N", for example "shares 1".
         */
        @Override
        public void onSuccess(int shareCount) {
            add("shares " + shareCount);
        }

        @Override
        public void onSuccess(String email, String profilePic) {
            // A picture lookup is recorded as the email, a space, then the picture URL.
            add(email + " " + profilePic);
        }

        @Override
        public void onError(String message) {
            // Errors go in unchanged, so they show up in the list's toString in assertion
            // messages.
            add(message);
        }
    }

    @Test
    public void likesAndSharesShowWhoAndWhen_albumsWithoutThemSaySo() {
        String ann = user("Ann");
        String bob = user("Bob");
        String trip = album(ann, "Trip");
        album(ann, "Quiet");
        share(ann, trip, bob, 1);
        like(bob, trip);
        // Reads the like and share times from the server, so the expected row text uses the same
        // source value the screen formats.
        String liked = first("\"like_time\":\"([^\"]+)\"", StandIn.call("GET", "albums/" + trip + "/likes", key(ann)));
        String shared = first("\"share_time\":\"([^\"]+)\"", StandIn.call("GET", "albums/" + trip + "/share", key(ann)));
        Device device = login(ann, "Ann");
        onCard(device, "Trip", R.id.llLikesCount);
        device.current(LikesActivity.class);
        View row = row(rows(device, R.id.rvLikes, 1), 0);
        assertEquals("Bob", text(row, R.id.tvUserName));
        assertEquals(Utility.formatTimeStamp(liked), text(row, R.id.tvLikeTime));
        device.back();
        onCard(device, "Trip", R.id.created_album_share_count);
        device.current(SharesActivity.class);
        row = row(rows(device, R.id.rvShares, 1), 0);
        assertEquals("Bob", text(row, R.id.tvReceiverName));
        assertEquals("shared by Ann", text(row, R.id.tvSenderName));
        assertEquals("on " + Utility.formatTimeStamp(shared), text(row, R.id.tvShareTime));
        device.back();

        onCard(device, "Quiet", R.id.llLikesCount);
        device.current(LikesActivity.class);
        // An album with no likes shows the empty layout. One with no shares shows a "Not shared!"
        // dialog instead, and OK returns to the main screen.
        device.waitUntil(() -> device.view(R.id.layoutNoLikes).getVisibility() == View.VISIBLE);
        device.back();
        onCard(device, "Quiet", R.id.created_album_share_count);
        device.current(SharesActivity.class);
        device.waitForText("Not shared!");
        device.clickText("OK");
        device.current(MainActivity.class);
    }

    @Test
    public void blockingAShareReloadsTheList_theAlbumScreenGetsTheNewCount() {
        String ann = user("Ann");
        String bob = user("Bob");
        String carl = user("Carl");
        String trip = album(ann, "Trip");
        share(ann, trip, bob, 1);
        share(ann, trip, carl, 1);
        addImages(ann, trip, "a.jpg");
        Device device = login(ann, "Ann");
        onCard(device, "Trip", R.id.created_album_thumbnail);
        device.current(AlbumImagesActivity.class);
        // The counter may not exist or be shown yet, and the null check keeps the wait from
        // throwing meanwhile.
        device.waitUntil(() -> device.view(R.id.llShareCounter) != null && device.view(R.id.llShareCounter).isShown());
        device.click(R.id.llShareCounter);
        device.current(SharesActivity.class);
        RecyclerView list = rows(device, R.id.rvShares, 2);
        assertEquals("Bob", text(row(list, 0), R.id.tvReceiverName));

        // The row's more button offers Block. The second "Block" confirms the "Are you sure?"
        // dialog.
        row(list, 0).findViewById(R.id.btnMore).performClick();
        device.clickText("Block");
        device.waitForText("Are you sure?");
        device.clickText("Block");
        device.waitForText("Success");
        device.clickText("OK");
        // The reloaded list keeps only the unblocked receiver.
        list = rows(device, R.id.rvShares, 1);
        assertEquals("Carl", text(row(list, 0), R.id.tvReceiverName));
        assertTrue(!StandIn.call("GET", "albums/" + trip + "/share", key(ann)).contains(bob));

        // The album screen gets the new count back.
        Activity sharesScreen = device.current();
        device.back();
        device.current(AlbumImagesActivity.class);
        // Result code 1 with "share_count" as the string "1", the count left after the block.
        assertEquals(1, shadowOf(sharesScreen).getResultCode());
        assertEquals("1", shadowOf(sharesScreen).getResultIntent().getStringExtra("share_count"));
    }

    @Test
    public void anAlbumSharedByEmailReachesTheReceiver_aUsersPictureIsFoundByEmail() {
        String ann = user("Ann");
        String bob = user("Bob");
        // Posts a login for the receiver with a profile_pic value, which the picture lookup below
        // must return.
        StandIn.call("POST", "login", null, "type", "1", "name", "Bob", "email", bob,
                "password", "1", "profile_pic", "http://pictures.test/bob.jpg");
        String trip = album(ann, "Trip");
        Device device = login(ann, "Ann");
        Answers answers = new Answers();
        // Both interactors work on a ThreadExecutor and answer through MainThreadExecutorImpl.
        // Their order of arrival is not fixed, so the test waits for two answers and uses
        // contains. The receivers are passed as a JSON array string.
        new ShareAlbumInteractorImpl(new ThreadExecutor(), new MainThreadExecutorImpl(), new ShareAlbumApi(device.app))
                .shareAlbum(trip, "[\"" + bob + "\"]", 1, answers);
        new ContactsProfilePicInteractorImpl(new ThreadExecutor(), new MainThreadExecutorImpl(),
                new ContactsProfilePicApi(device.app)).getProfilePic(bob, 0, answers);
        device.waitUntil(() -> answers.size() == 2);
        assertTrue(answers.toString(), answers.contains("shares 1"));
        assertTrue(answers.toString(), answers.contains(bob + " http://pictures.test/bob.jpg"));
        assertTrue(StandIn.call("GET", "albums", key(bob)).contains("\"album_name\":\"Trip\""));
        // The receiver must also have a notification with status 0.
        assertTrue(StandIn.call("GET", "notifications", key(bob)).contains("\"status\":0"));
    }

    @Test
    public void aTurnedScreenStillListsTheLikesAndTheShares() {
        String ann = user("Ann");
        String bob = user("Bob");
        String trip = album(ann, "Trip");
        share(ann, trip, bob, 1);
        like(bob, trip);
        Device device = login(ann, "Ann");
        onCard(device, "Trip", R.id.llLikesCount);
        device.current(LikesActivity.class);
        rows(device, R.id.rvLikes, 1);
        // Each screen must list its row again after the rotation.
        turn(device);
        assertEquals("Bob", text(row(rows(device, R.id.rvLikes, 1), 0), R.id.tvUserName));
        device.back();
        onCard(device, "Trip", R.id.created_album_share_count);
        device.current(SharesActivity.class);
        rows(device, R.id.rvShares, 1);
        turn(device);
        assertEquals("Bob", text(row(rows(device, R.id.rvShares, 1), 0), R.id.tvReceiverName));
    }

    @Test
    public void likesLeftWhileLoading_theirFailureShowsNoErrorOverTheFeed() {
        Device device = leaveADeletedAlbumsScreenAsItLoads(R.id.llLikesCount, LikesActivity.class);
        assertFalse(device.describe(), device.texts().contains("There might be some problem. Please try later."));
    }

    @Test
    public void aBlockWhoseReloadFails_leavesNoOldRowsToScrollInto() {
        String ann = user("Ann");
        String trip = album(ann, "Trip");
        for (int i = 0; i < 10; i++) {
            share(ann, trip, user("Friend" + i), 1);
        }
        Device device = login(ann, "Ann");
        onCard(device, "Trip", R.id.created_album_share_count);
        device.current(SharesActivity.class);
        RecyclerView list = rows(device, R.id.rvShares, 10);
        row(list, 0).findViewById(R.id.btnMore).performClick();
        device.clickText("Block");
        device.waitForText("Are you sure?");
        device.clickText("Block");
        device.waitForText("Success");
        // Deleted from another device meanwhile: the reload fails.
        StandIn.call("DELETE", "albums/" + trip, key(ann));
        device.clickText("OK");
        device.waitForText("Failed");
        list.scrollBy(0, list.getHeight());
        assertEquals(0, list.getChildCount());
    }
}
