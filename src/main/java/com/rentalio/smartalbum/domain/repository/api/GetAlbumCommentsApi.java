/*
 * Fetches the comments of an album from the NextPix REST service and hands the parsed
 * CommentResponse to an ApiListener. The API key is read once from private shared preferences in
 * the constructor and sent with each request. The call runs asynchronously through Retrofit's
 * enqueue, so results arrive later in onSuccess or onFail.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.GetAlbumCommentsInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.CommentResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class GetAlbumCommentsApi implements GetAlbumCommentsInteractorImpl.GetAlbumComments {

    private Context context;
    private String apiKey;

    public GetAlbumCommentsApi(Context context){
        this.context = context;
        init();
    }

    private void init(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        // The key is read once here, so a key stored after this object is built is not picked up
        // until a new instance is made.
        apiKey = sharedPreferences.getString("API_KEY", "");
    }

    @Override
    public void onGetAlbumComments(String albumId, final ApiListener listener){
        NextPixRestClient.NextPixApiInterface nextPixApiInterface = NextPixRestClient.getClient();

        Call<CommentResponse> call;

        call = nextPixApiInterface.getAlbumComments(albumId, apiKey);

        call.enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Response<CommentResponse> response) {
                if (response.isSuccess()){
                    CommentResponse apiResponse = response.body();
                    if (!apiResponse.isError()){
                        listener.onSuccess(apiResponse);
                    } else {
                        // A 2xx reply whose body sets the error flag passes the server's message
                        // on; every other failure uses the generic api_failed text.
                        listener.onFail(apiResponse.getMessage());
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
