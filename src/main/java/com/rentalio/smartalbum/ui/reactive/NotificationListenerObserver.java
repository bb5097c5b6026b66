package com.rentalio.smartalbum.ui.reactive;

/**
 * Told the new like, comment, share or image count of an album.
 */
public interface NotificationListenerObserver {

    void onLikeNotification(String albumId, int likeCount);

    void onCommentNotification(String albumId, int commentCount);

    void onShareNotification(String albumId, int shareCount);

    void onImageAddedNotification(String albumId, int imagesCount);
}
