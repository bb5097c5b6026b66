/*
 * Sends a new GCM push token to the NextPix service together with the API key that init reads from
 * private preferences during construction. The key is captured once, so an instance created before
 * any key has been stored sends the empty-string default. Results follow the same split as the
 * other api classes. A reply whose error flag is clear goes to onSuccess, and one whose flag is
 * set goes to onFail with the server message. A non-success status or a network failure goes to
 * onFail with the R.string.api_failed text.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.UpdateGCMTokenInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.ApiResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class UpdateGCMTokenApi implements UpdateGCMTokenInteractorImpl.IUpdateGCMToken {
    private Context context;
    private String apiKey;

    public UpdateGCMTokenApi(Context context) {
        this.context=context;
        // init must run here, before any request, because onUpdateGCMToken uses apiKey directly.
        init();
    }

    @Override
    public void onUpdateGCMToken(String gcmToken, final ApiListener listener) {
        NextPixRestClient.NextPixApiInterface service = NextPixRestClient.getClient();
        Call<ApiResponse> call = service.updateToken(gcmToken,apiKey);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Response<ApiResponse> response) {

                if (response.isSuccess()) {
                    final ApiResponse apiResponse =response.body();
                    if(!apiResponse.isError()){
                        listener.onSuccess(apiResponse);
                    }else{
                        listener.onFail(apiResponse.getMessage());
                    }
                }else {
                    listener.onFail(context.getResources().getString(R.string.api_failed));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                listener.onFail(context.getResources().getString(R.string.api_failed));
            }
        });
    }
    private void init(){
        SharedPreferences sharedpreferences = context.getSharedPreferences("com.rentalio.nextpix.preference", android.content.Context.MODE_PRIVATE);
        apiKey=sharedpreferences.getString("API_KEY","");
    }
}
