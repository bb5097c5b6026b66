/*
 * Posts a JSON array of share UUIDs to the NextPix service with the API key loaded from private
 * preferences in the constructor, and reports the outcome through an ApiListener. A reply whose
 * error flag is set gets the same R.string.api_failed text as a non-success HTTP status or a
 * network failure. The caller therefore gets one message for all three failure cases and never
 * sees the server's message. Success passes the parsed ApiResponse to onSuccess.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.UpdateSharesFromUUIDInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.ApiResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class UpdateSharesApi implements UpdateSharesFromUUIDInteractorImpl.IUpdateShares {
    private Context context;
    private String apiKey;
    public UpdateSharesApi(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        SharedPreferences sharedpreferences = context.getSharedPreferences("com.rentalio.nextpix.preference", android.content.Context.MODE_PRIVATE);
        apiKey=sharedpreferences.getString("API_KEY","");
    }

    @Override
    public void onUpdateShares(String uuidArrayJson,final ApiListener listener) {
        NextPixRestClient.NextPixApiInterface service = NextPixRestClient.getClient();
        // uuidArrayJson is passed through as a plain string, so the caller must build the JSON.
        Call<ApiResponse> call = service.updateSharesApi(uuidArrayJson,apiKey);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Response<ApiResponse> response) {
                if(response.isSuccess()){
                    final ApiResponse apiResponse=response.body();
                    if(!apiResponse.isError()){
                        listener.onSuccess(apiResponse);
                    }else{
                        listener.onFail(context.getResources().getString(R.string.api_failed));
                    }
                }else{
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
