/*
 * Asks the NextPix REST service to remove images from an album and reports the result to an
 * ApiListener. The API key is read once from private shared preferences when the object is built
 * and reused for each request. The request carries the album id, the ids string and the key, and
 * Retrofit enqueues it, so the listener is told of the outcome later.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.DeleteAlbumImagesInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.SignupResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class DeleteAlbumImagesApi implements DeleteAlbumImagesInteractorImpl.DeleteAlbumImages {

    private Context context;
    private String apiKey;

    public DeleteAlbumImagesApi(Context context){
        this.context = context;
        init();
    }

    private void init(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        apiKey = sharedPreferences.getString("API_KEY", "");
    }

    @Override
    public void onDeleteAlbumImages(String albumId, String ids, final ApiListener listener){
        NextPixRestClient.NextPixApiInterface nextPixApiInterface = NextPixRestClient.getClient();

        Call<SignupResponse> call;

        // The ids string is sent as given, with no splitting or checking here, so its format must
        // already match what the service expects.
        call = nextPixApiInterface.deleteAlbumImages(albumId, ids, apiKey);

        call.enqueue(new Callback<SignupResponse>() {
            @Override
            public void onResponse(Response<SignupResponse> response) {
                if (response.isSuccess()){
                    SignupResponse apiResponse = response.body();
                    if (!apiResponse.isError()){
                        listener.onSuccess(apiResponse);
                    } else {
                        listener.onFail(apiResponse.getMessage());
                    }

                } else {
                    // A non-2xx HTTP status reports the generic api_failed text rather than any
                    // message from the server.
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
