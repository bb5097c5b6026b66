package com.rentalio.smartalbum.domain.listener;

/**
 * Reports a like outcome with the album's updated total likes.
 */
public interface LikeAlbumListener {
    void onSuccess(String message, int totalLikes);

    void onFail(String message);
}
