/*
 * Sends an email, security code and new password to the NextPix backend to reset the account
 * password, together with the stored API key. The outcome reaches the ApiListener as the full
 * ApiResponse on success, the server's message on a server-reported error, or the localized
 * api_failed text otherwise.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.ResetPasswordInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.ApiResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * @class Api to reset the password
 */
public class ResetPasswordApi implements ResetPasswordInteractorImpl.ResetPassword {

    private Context context;
    private String apiKey;

    public ResetPasswordApi(Context context) {
        this.context = context;
        init();
    }

    @Override
    public void onRequestResetPassword(String email, String securityCode, String newPassword, final ApiListener listener) {
        // init runs again before each request, so a key stored after this object was built, for
        // example by a login in between, is still used; without a stored key an empty string is
        // sent.
        init();
        NextPixRestClient.NextPixApiInterface service = NextPixRestClient.getClient();
        Call<ApiResponse> call = service.requestResetPassword(email, securityCode, newPassword, apiKey);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Response<ApiResponse> response) {
                if (response.isSuccess()) {
                    ApiResponse apiResponse = response.body();
                    // Checked only after a 2xx status, because the error flag lives in the body.
                    if (!apiResponse.isError()) {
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

    private void init() {
        SharedPreferences sharedpreferences = context.getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        apiKey = sharedpreferences.getString("API_KEY", "");
    }
}
