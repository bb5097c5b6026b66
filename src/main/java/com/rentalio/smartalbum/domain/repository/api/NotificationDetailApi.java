/*
 * Loads the album behind one shared notification, identified by its share id, from the NextPix
 * backend using the stored API key. A successful call hands the CreatedAlbum to the
 * NotificationListener; failures go to onFail with a message whose source depends on how the call
 * failed.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.NotificationDetailInteractorImpl;
import com.rentalio.smartalbum.domain.listener.NotificationListener;
import com.rentalio.smartalbum.domain.model.CreatedAlbum;
import com.rentalio.smartalbum.domain.model.NotificationDetailResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * @class Api to fetch Notification detail
 */
public class NotificationDetailApi implements NotificationDetailInteractorImpl.NotificationDetail {

    private Context context;
    /**
     * Read from shared preferences once in the constructor; empty when no key is stored.
     */
    private String apiKey;

    public NotificationDetailApi(Context context) {
        this.context = context;
        init();
    }

    @Override
    public void onNotificationDetail(String shareId, final NotificationListener listener) {
        NextPixRestClient.NextPixApiInterface service = NextPixRestClient.getClient();
        Call<NotificationDetailResponse> call = service.getNotificationDetail(shareId, apiKey);
        call.enqueue(new Callback<NotificationDetailResponse>() {
            @Override
            public void onResponse(Response<NotificationDetailResponse> response) {
                if (response.isSuccess()) {
                    NotificationDetailResponse apiResponse = response.body();
                    if (!apiResponse.isError()) {
                        CreatedAlbum album = apiResponse.getAlbum();
                        listener.onNotificationDetail(album);
                    } else {
                        // Server-reported error: the server's own message is passed on.
                        listener.onFail(apiResponse.getMessage());
                    }
                } else {
                    // Non-2xx status: the HTTP reason phrase from the response is passed, unlike
                    // LoginApi, which sends the generic api_failed text in this case.
                    listener.onFail(response.message());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failure: only this path uses the localized api_failed string.
                listener.onFail(context.getResources().getString(R.string.api_failed));
            }
        });
    }

    private void init() {
        SharedPreferences sharedpreferences = context.getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        apiKey = sharedpreferences.getString("API_KEY", "");
    }
}
