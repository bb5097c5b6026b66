/*
 * Requests an album's comments; the callback gets either the list of comments or an error message.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.model.Comment;

import java.util.List;

public interface GetAlbumCommentsInteractor {

    void getAlbumComments(String albumId, Callback callback);

    interface Callback {
        void onSuccess(List<Comment> comments);

        void onError(String message);

    }
}
