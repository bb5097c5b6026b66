/*
 * Contract for fetching notifications asynchronously, reporting through an OnCompleteListener; the
 * call may throw GetAlbumsException.
 */
package com.rentalio.smartalbum.domain.repository;

import com.rentalio.smartalbum.domain.listener.OnCompleteListener;
import com.rentalio.smartalbum.domain.repository.exception.GetAlbumsException;

public interface NotificationRepository {

    void getNotifications(OnCompleteListener onCompleteListener) throws GetAlbumsException;

}
