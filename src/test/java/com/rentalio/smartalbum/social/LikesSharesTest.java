package com.rentalio.smartalbum.social;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Who liked an album, who it is shared with, blocking a share, and sharing by email. */
@RunWith(AppTestRunner.class)
public class LikesSharesTest {

    /** What the two interactors answer, in order of arrival. */
    private static class Answers extends ArrayList<String>
            implements ShareAlbumInteractor.Callback, ContactsProfilePicInteractor.Callback {
        @Override
        public void onSuccess(int shareCount) {
            add("shares " + shareCount);
        }

        @Override
        public void onSuccess(String email, String profilePic) {
            add(email + " " + profilePic);
        }

        @Override
        public void onError(String message) {
            add(message);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void likesAndSharesShowWhoAndWhen_albumsWithoutThemSaySo() {
        String ann = Social.user("Ann");
        String bob = Social.user("Bob");
        String trip = Social.album(ann, "Trip");
        Social.album(ann, "Quiet");
        Social.share(ann, trip, bob);
        StandIn.call("POST", "albums/" + trip + "/like/1", Social.key(bob));
        String liked = Social.first("\"like_time\":\"([^\"]+)\"", StandIn.call("GET", "albums/" + trip + "/likes", Social.key(ann)));
        String shared = Social.first("\"share_time\":\"([^\"]+)\"", StandIn.call("GET", "albums/" + trip + "/share", Social.key(ann)));
        Device device = Social.login(ann, "Ann");
        Social.onCard(device, "Trip", R.id.llLikesCount);
        device.current(LikesActivity.class);
        View row = Social.row(Social.rows(device, R.id.rvLikes, 1), 0);
        assertEquals("Bob", text(row, R.id.tvUserName));
        assertEquals(Utility.formatTimeStamp(liked), text(row, R.id.tvLikeTime));
        device.back();
        Social.onCard(device, "Trip", R.id.created_album_share_count);
        device.current(SharesActivity.class);
        row = Social.row(Social.rows(device, R.id.rvShares, 1), 0);
        assertEquals("Bob", text(row, R.id.tvReceiverName));
        assertEquals("shared by Ann", text(row, R.id.tvSenderName));
        assertEquals("on " + Utility.formatTimeStamp(shared), text(row, R.id.tvShareTime));
        device.back();

        Social.onCard(device, "Quiet", R.id.llLikesCount);
        device.current(LikesActivity.class);
        device.waitUntil(() -> device.view(R.id.layoutNoLikes).getVisibility() == View.VISIBLE);
        device.back();
        Social.onCard(device, "Quiet", R.id.created_album_share_count);
        device.current(SharesActivity.class);
        device.waitForText("Not shared!");
        device.clickText("OK");
        device.current(MainActivity.class);
    }

    @Test
    public void blockingAShareReloadsTheList_theAlbumScreenGetsTheNewCount() {
        String ann = Social.user("Ann");
        String bob = Social.user("Bob");
        String carl = Social.user("Carl");
        String trip = Social.album(ann, "Trip");
        Social.share(ann, trip, bob);
        Social.share(ann, trip, carl);
        Social.addImage(ann, trip, "a.jpg");
        Device device = Social.login(ann, "Ann");
        Social.onCard(device, "Trip", R.id.created_album_thumbnail);
        device.current(AlbumImagesActivity.class);
        device.waitUntil(() -> device.view(R.id.llShareCounter) != null && device.view(R.id.llShareCounter).isShown());
        device.click(R.id.llShareCounter);
        device.current(SharesActivity.class);
        RecyclerView list = Social.rows(device, R.id.rvShares, 2);
        assertEquals("Bob", text(Social.row(list, 0), R.id.tvReceiverName));

        Social.row(list, 0).findViewById(R.id.btnMore).performClick();
        device.clickText("Block");
        device.waitForText("Are you sure?");
        device.clickText("Block");
        device.waitForText("Success");
        device.clickText("OK");
        list = Social.rows(device, R.id.rvShares, 1);
        assertEquals("Carl", text(Social.row(list, 0), R.id.tvReceiverName));
        assertTrue(!StandIn.call("GET", "albums/" + trip + "/share", Social.key(ann)).contains(bob));

        // The album screen gets the new count back.
        Activity sharesScreen = device.current();
        device.back();
        device.current(AlbumImagesActivity.class);
        assertEquals(1, shadowOf(sharesScreen).getResultCode());
        assertEquals("1", shadowOf(sharesScreen).getResultIntent().getStringExtra("share_count"));
    }

    @Test
    public void anAlbumSharedByEmailReachesTheReceiver_aUsersPictureIsFoundByEmail() {
        String ann = Social.user("Ann");
        String bob = Social.user("Bob");
        StandIn.call("POST", "login", null, "type", "1", "name", "Bob", "email", bob,
                "password", "1", "profile_pic", "http://pictures.test/bob.jpg");
        String trip = Social.album(ann, "Trip");
        Device device = Social.login(ann, "Ann");
        Answers answers = new Answers();
        new ShareAlbumInteractorImpl(new ThreadExecutor(), new MainThreadExecutorImpl(), new ShareAlbumApi(device.app))
                .shareAlbum(trip, "[\"" + bob + "\"]", 1, answers);
        new ContactsProfilePicInteractorImpl(new ThreadExecutor(), new MainThreadExecutorImpl(),
                new ContactsProfilePicApi(device.app)).getProfilePic(bob, 0, answers);
        device.waitUntil(() -> answers.size() == 2);
        assertTrue(answers.toString(), answers.contains("shares 1"));
        assertTrue(answers.toString(), answers.contains(bob + " http://pictures.test/bob.jpg"));
        assertTrue(StandIn.call("GET", "albums", Social.key(bob)).contains("\"album_name\":\"Trip\""));
        assertTrue(StandIn.call("GET", "notifications", Social.key(bob)).contains("\"status\":0"));
    }
}
