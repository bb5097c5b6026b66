/*
 * Loads notifications; the callback gets the list and a count string, or an error.
 */
package com.rentalio.smartalbum.domain.interactor;

import java.util.List;

public interface GetNotificationInteractor {

    void execute(Callback callback);

    interface Callback<T> {
        void onNotifications(List<T> notifications);

        void nextPage(String count);

        void onError();
    }
}
