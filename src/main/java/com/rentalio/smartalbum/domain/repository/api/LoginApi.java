/*
 * Sends login details to the NextPix backend and, when the server accepts them, stores the
 * returned API key in the shared preference file that the other Api classes read in their init
 * methods. The listener then gets the whole LoginResponse, or a failure message: the server's own
 * message when it reports an error, otherwise the generic api_failed string.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.LoginInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.LoginResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * @class Api to login using facebook or google
 */
public class LoginApi implements LoginInteractorImpl.Login {

    private Context context;

    public LoginApi(Context context) {
        this.context = context;
    }

    @Override
    public void onLogin(String type, String name, String email, String password, String profilePic, String gcmToken, final ApiListener listener) {
        NextPixRestClient.NextPixApiInterface service = NextPixRestClient.getClient();
        Call<LoginResponse> call = service.loginUser(type, name, email, password, profilePic, gcmToken);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Response<LoginResponse> response) {
                if (response.isSuccess()) {
                    LoginResponse apiResponse = response.body();
                    if (!apiResponse.isError()) {
                        // The key is written before onSuccess, so Api objects created from the
                        // listener, which read the key at construction, already see it; commit
                        // writes synchronously.
                        SharedPreferences sharedpreferences = context.getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("API_KEY", apiResponse.getApiKey());
                        editor.commit();
                        listener.onSuccess(apiResponse);
                    } else {
                        // A server-reported error passes the server's message through unchanged.
                        listener.onFail(apiResponse.getMessage());
                    }
                } else {
                    // Non-2xx statuses and the transport failures below both map to the same
                    // localized api_failed text.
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
