/*
 * Requests album information by album UUID and user email; the callback receives the whole
 * AlbumInfoResponse or an error message.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.repository.model.created_album.AlbumInfoResponse;

public interface GetAlbumInfoFromUUIDInteractor {
    void getAlbumInfoFromInteractor(String albumUuid, String userEmail, Callback callback);

    interface Callback {
        void onSuccess(AlbumInfoResponse albumInfo);

        void onError(String message);
    }
}
