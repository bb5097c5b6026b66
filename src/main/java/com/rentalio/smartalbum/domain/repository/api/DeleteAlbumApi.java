/*
 * Asks the NextPix REST service to delete an album and reports the result to an ApiListener. The
 * constructor loads the saved API key once from private shared preferences, so each request from
 * this instance carries that same key. The call is enqueued through Retrofit, so the method
 * returns at once and the listener hears back later through onSuccess or onFail.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.DeleteAlbumInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.SignupResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class DeleteAlbumApi implements DeleteAlbumInteractorImpl.DeleteAlbum {

    private Context context;
    private String apiKey;

    public DeleteAlbumApi(Context context){
        this.context = context;
        init();
    }

    private void init(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        apiKey = sharedPreferences.getString("API_KEY", "");
    }

    @Override
    public void onDeleteAlbum(String albumId, final ApiListener listener){
        NextPixRestClient.NextPixApiInterface nextPixApiInterface = NextPixRestClient.getClient();

        Call<SignupResponse> call;

        call = nextPixApiInterface.deleteAlbum(albumId, apiKey);

        // enqueue runs the request off the calling thread, so this method returns before any
        // listener callback fires.
        call.enqueue(new Callback<SignupResponse>() {
            @Override
            public void onResponse(Response<SignupResponse> response) {
                // isSuccess covers only the HTTP status; a 2xx reply can still carry an error flag
                // in its body, and that flag is checked next.
                if (response.isSuccess()){
                    SignupResponse apiResponse = response.body();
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
                listener.onFail(context.getResources().getString(R.string.api_failed));
            }
        });
    }
}
