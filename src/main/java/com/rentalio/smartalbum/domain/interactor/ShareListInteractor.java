package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.model.Share;

import java.util.List;

/**
 * Contract for loading an album's shares and for blocking a share, with both reporting through one
 * Callback.
 */
public interface ShareListInteractor {
    public interface Callback {
        void onSuccess(List<Share> shares);

        void onError(String error);
    }

    void execute(String albumId, Callback callback);

    void blockShares(String shareId, Callback callback);
}
