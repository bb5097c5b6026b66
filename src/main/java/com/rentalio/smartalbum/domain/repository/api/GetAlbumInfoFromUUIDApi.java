/*
 * Looks up an album's details by its UUID through the NextPix REST service and reports the result
 * to an ApiListener. The API key is read once from private shared preferences when the object is
 * built. On success the listener gets the parsed AlbumInfoResponse. Every failure path, including
 * an error flag in the body, reports the same generic api_failed text.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.GetAlbumInfoFromUUIDInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.repository.model.created_album.AlbumInfoResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class GetAlbumInfoFromUUIDApi implements GetAlbumInfoFromUUIDInteractorImpl.IGetAlbumInfo {

    private Context context;
    private String apiKey;

    public GetAlbumInfoFromUUIDApi(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        apiKey = sharedPreferences.getString("API_KEY", "");
    }

    @Override
    public void getAlbumInfoFromUUID(String albumUUID, String email, final ApiListener listener) {
        NextPixRestClient.NextPixApiInterface nextPixApiInterface = NextPixRestClient.getClient();

        Call<AlbumInfoResponse> call;

        // The request carries the UUID and the API key read at construction.
        call = nextPixApiInterface.getAlbumInfoFromUUID(albumUUID, apiKey);

        // enqueue returns at once, and the listener is called back later.
        call.enqueue(new Callback<AlbumInfoResponse>() {
            @Override
            public void onResponse(Response<AlbumInfoResponse> response) {
                if (response.isSuccess()) {
                    AlbumInfoResponse apiResponse = response.body();
                    if (!apiResponse.isError()) {
                        listener.onSuccess(apiResponse);
                    } else {
                        // Unlike the sibling API classes, a body-level error does not forward the
                        // server's message, so the caller sees api_failed here too.
                        listener.onFail(context.getResources().getString(R.string.api_failed));
                    }

                } else {
                    listener.onFail(context.getResources().getString(R.string.api_failed));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                listener.onFail(context.getResources().getString(R.string.api_failed));
            }
        });
    }
}
