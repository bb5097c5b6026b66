/*
 * Fetches the current user's new notifications from the NextPix backend using the API key loaded
 * from shared preferences at construction. A successful call delivers the notification list and
 * the unread count to the OnCompleteListener; any other outcome calls onError() with no detail.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.domain.listener.OnCompleteListener;
import com.rentalio.smartalbum.domain.model.Notification;
import com.rentalio.smartalbum.domain.model.NotificationResponse;
import com.rentalio.smartalbum.domain.repository.NotificationRepository;
import com.rentalio.smartalbum.domain.repository.exception.GetAlbumsException;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * @class Fetch all the notifications
 */
public class NotificationApi implements NotificationRepository {

    private Context context;
    /**
     * Loaded once by init; empty if no key has been stored, and not refreshed if a login saves one
     * later.
     */
    private String apiKey;

    public NotificationApi(Context context) {
        this.context = context;
        init();
    }

    @Override
    public void getNotifications(final OnCompleteListener listener) throws GetAlbumsException {
        NextPixRestClient.NextPixApiInterface service = NextPixRestClient.getClient();
        Call<NotificationResponse> call = service.getNewNotifications(apiKey);
        call.enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Response<NotificationResponse> response) {
                if (response.isSuccess()) {
                    NotificationResponse apiResponse = response.body();
                    // Success is decided by the activate-status flag of the body rather than an
                    // error flag; when it is false the list is discarded and onError() is called.
                    if (apiResponse.isActivateStatus()) {
                        List<Notification> notifications = apiResponse.getNotifications();
                        // The second argument here is the unread count, where InstagramImagesApi
                        // passes a page cursor in the same position.
                        listener.onComplete(notifications, apiResponse.getUnreadNotificationCount());
                    } else {
                        listener.onError();
                    }
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                listener.onError();
            }
        });
    }

    private void init() {
        SharedPreferences sharedpreferences = context.getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        apiKey = sharedpreferences.getString("API_KEY", "");
    }
}
