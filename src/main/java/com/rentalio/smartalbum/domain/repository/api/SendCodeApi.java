/*
 * Requests a security code for an email address from the NextPix service and reports the outcome
 * through an ApiListener. When the reply's error flag is clear, the caller gets onSuccess and the
 * reply's message text is stored under "API_KEY" in the app's private preferences. A flagged reply
 * goes to onFail with the server's message. A non-success HTTP status or a transport failure goes
 * to onFail with the R.string.api_failed text. The stored value is the key the other api classes
 * read in init.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.SendCodeInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.ApiResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class SendCodeApi implements SendCodeInteractorImpl.SendCode {
    private Context context;

    public SendCodeApi(Context context) {
        this.context = context;
    }

    @Override
    public void onRequestSecurityCode(String email, final ApiListener listener) {
        NextPixRestClient.NextPixApiInterface service = NextPixRestClient.getClient();
        Call<ApiResponse> call = service.requestSecurityCode(email);
        // The call runs asynchronously, so this method returns before any listener callback fires.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Response<ApiResponse> response) {
                if (response.isSuccess()) {
                    final ApiResponse apiResponse = response.body();
                    if (!apiResponse.isError()) {
                        listener.onSuccess(apiResponse);
                        // This file name and key name match what the other api classes read, so
                        // these strings must stay in step.
                        SharedPreferences sharedpreferences = context.getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("API_KEY", apiResponse.getMessage());
                        editor.commit();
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
