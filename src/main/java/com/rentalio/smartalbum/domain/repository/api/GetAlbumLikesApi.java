/*
 * Fetches the likes of an album from the NextPix REST service and passes the parsed LikesResponse
 * to an ApiListener. The API key is loaded once from private shared preferences in the constructor
 * and reused for each request. Retrofit's enqueue makes the call asynchronous, and results arrive
 * in onSuccess or onFail.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.GetAlbumLikesInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.LikesResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class GetAlbumLikesApi implements GetAlbumLikesInteractorImpl.GetAlbumLikes {

    private Context context;
    private String apiKey;

    public GetAlbumLikesApi(Context context){
        this.context = context;
        init();
    }

    private void init(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        apiKey = sharedPreferences.getString("API_KEY", "");
    }

    @Override
    public void getAlbumLikes(String albumId, final ApiListener listener){
        NextPixRestClient.NextPixApiInterface nextPixApiInterface = NextPixRestClient.getClient();

        Call<LikesResponse> call;

        call = nextPixApiInterface.getAlbumLikes(albumId, apiKey);

        call.enqueue(new Callback<LikesResponse>() {
            @Override
            public void onResponse(Response<LikesResponse> response) {
                // Two checks decide the outcome, in order: the HTTP status, then the error flag
                // inside the body. Only a 2xx reply without that flag reaches onSuccess.
                if (response.isSuccess()){
                    LikesResponse apiResponse = response.body();
                    if (!apiResponse.isError()){
                        listener.onSuccess(apiResponse);
                    } else {
                        listener.onFail(apiResponse.getMessage());
                    }

                } else {
                    listener.onFail(context.getResources().getString(R.string.api_failed));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport errors that produce no HTTP reply end here and report the generic
                // api_failed text.
                listener.onFail(context.getResources().getString(R.string.api_failed));
            }
        });
    }
}
