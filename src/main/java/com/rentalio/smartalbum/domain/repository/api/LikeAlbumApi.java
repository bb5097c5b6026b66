/*
 * Sends a like request for one album to the NextPix backend, authenticated by the API key that
 * init reads from shared preferences when the object is built. The outcome comes back
 * asynchronously: onSuccess with the album id and the new total like count, or onFail with the
 * album id for an HTTP failure, a server-reported error or a transport failure.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.domain.interactor.LikeAlbumInteractorImpl;
import com.rentalio.smartalbum.domain.listener.LikeAlbumListener;
import com.rentalio.smartalbum.domain.model.LikeAlbumResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * @class Api to increase like count of Smart album
 */
public class LikeAlbumApi implements LikeAlbumInteractorImpl.LikeAlbum {

    /**
     * Read once at construction and empty when no key is stored; a key saved later is not picked
     * up by this instance.
     */
    private String apiKey;
    private Context context;

    public LikeAlbumApi(Context context) {
        this.context = context;
        init();
    }

    @Override
    public void onAlbumLike(final String albumId, int flag, final LikeAlbumListener listener) {
        NextPixRestClient.NextPixApiInterface service = NextPixRestClient.getClient();
        Call<LikeAlbumResponse> call = service.likeAlbum(albumId, flag, apiKey);
        call.enqueue(new Callback<LikeAlbumResponse>() {
            @Override
            public void onResponse(Response<LikeAlbumResponse> response) {
                if (response.isSuccess()) {
                    LikeAlbumResponse apiResponse = response.body();
                    // A 2xx response can still carry a server-side error flag, which is checked
                    // separately.
                    if (!apiResponse.isError()) {
                        listener.onSuccess(albumId, apiResponse.getTotalLikes());
                    } else {
                        listener.onFail(albumId);
                    }
                } else {
                    listener.onFail(albumId);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                listener.onFail(albumId);
            }
        });
    }

    private void init() {
        SharedPreferences sharedpreferences = context.getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        apiKey = sharedpreferences.getString("API_KEY", "");
    }
}
