package com.rentalio.smartalbum.domain.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.model.Comment;
import com.rentalio.smartalbum.domain.model.CreatedAlbum;
import com.rentalio.smartalbum.ui.activity.CommentsActivity;
import com.rentalio.smartalbum.ui.activity.MainActivity;
import com.rentalio.smartalbum.ui.reactive.CommentReceivedObservable;
import com.rentalio.smartalbum.ui.reactive.NotificationListenerObservable;

import org.parceler.Parcels;

/**
 * Receives the push messages of this user: a new comment, like, share or images on an album.
 * Each one updates the open screens (the feed's counts, an open comment list of that album) and
 * shows a system notification that opens the album. The message carries "type", "message",
 * "album_id", "album_name" and "album" (the album as in the album list), plus the fields of its
 * kind (the counts, and the comment's fields for a comment).
 */
public class GCMPushReceiverService extends GcmListenerService {

    private static final String CHANNEL_ID = "albums";
    private static int notificationId;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String type = data.getString("type");
        String albumId = data.getString("album_id");
        if (type == null || albumId == null) {
            return;
        }
        NotificationListenerObservable observable = new NotificationListenerObservable();
        switch (type) {
            case "comment":
                // Only the comment list of this album shows the new comment.
                if (albumId.equals(CommentsActivity.albumId)) {
                    new CommentReceivedObservable().notifyCommentReceived(commentOf(data));
                }
                observable.notifyUpdateComment(albumId, count(data, "total_comments"));
                break;
            case "like":
                observable.notifyUpdateLike(albumId, count(data, "total_likes"));
                break;
            case "share":
                observable.notifyUpdateShare(albumId, count(data, "shared_count"));
                break;
            case "images":
                observable.notifyUpdateImages(albumId, count(data, "images_count"));
                break;
            default:
                return;
        }
        sendNotification(data.getString("message"), albumOf(data));
    }

    private Comment commentOf(Bundle data) {
        Comment comment = new Comment();
        comment.setCommentId(count(data, "comment_id"));
        comment.setComment(data.getString("comment"));
        comment.setUserId(data.getString("user_id"));
        comment.setName(data.getString("name"));
        comment.setProfilePic(data.getString("profile_pic"));
        comment.setCommentTime(data.getString("comment_time"));
        return comment;
    }

    /**
     * The album as the receiver sees it in the album list ("album", in its JSON form), or null.
     */
    private CreatedAlbum albumOf(Bundle data) {
        String album = data.getString("album");
        return album == null ? null : new Gson().fromJson(album, CreatedAlbum.class);
    }

    private static int count(Bundle data, String key) {
        try {
            return Integer.parseInt(data.getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A tap opens the album list, which then opens the album.
     */
    private void sendNotification(String message, CreatedAlbum album) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (album != null) {
            intent.putExtra("com.extra.is_notification", true);
            intent.putExtra("com.rentalio.nextpix.ui.activity.extra.notification.album", Parcels.wrap(album));
        }
        int id;
        synchronized (GCMPushReceiverService.class) {
            id = ++notificationId;
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, flags);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notification_channel_albums), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(id, builder.build());
    }
}
