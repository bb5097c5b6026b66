/*
 * Requests an album's likes; the callback gets either the list of likes or an error message.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.model.Like;

import java.util.List;

public interface GetAlbumLikesInteractor {

    void getAlbumLikes(String albumId, Callback callback);

    interface Callback {
        void onSuccess(List<Like> likes);

        void onError(String message);

    }
}
