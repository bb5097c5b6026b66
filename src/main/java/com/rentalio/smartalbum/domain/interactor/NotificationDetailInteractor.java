/*
 * Looks up the album behind a share id; the callback gets a CreatedAlbum or an error message.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.model.CreatedAlbum;

public interface NotificationDetailInteractor {

    void getDetail(String shareId, Callback callback);

    interface Callback {
        void onAlbum(CreatedAlbum album);

        void onError(String message);

    }
}
