package com.rentalio.smartalbum.domain.listener;

/**
 * Reports a like outcome with the album's id, and on success its updated total likes.
 */
public interface LikeAlbumListener {
    void onSuccess(String albumId, int totalLikes);

    void onFail(String albumId);
}
