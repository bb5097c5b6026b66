package com.rentalio.smartalbum.ui.view;

import com.rentalio.smartalbum.domain.model.CreatedAlbum;

/**
 * The notification list. The presenter reports the album of a tapped notification, or the
 * server's error, through it.
 */
public interface NotificationView {

    void showLoading();

    void hideLoading();

    void onSuccess(CreatedAlbum album);

    void onError(String message);
}
