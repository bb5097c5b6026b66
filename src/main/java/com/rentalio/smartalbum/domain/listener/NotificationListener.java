/*
 * Callback that receives a notification's album details or a failure message.
 */
package com.rentalio.smartalbum.domain.listener;

import com.rentalio.smartalbum.domain.model.CreatedAlbum;

public interface NotificationListener {
    void onNotificationDetail(CreatedAlbum sharedAlbum);

    void onFail(String message);
}
