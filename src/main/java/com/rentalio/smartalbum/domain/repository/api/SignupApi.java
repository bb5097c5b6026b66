/*
 * Registers a new user with the NextPix service from a name, email, password and device token, and
 * reports the outcome through an ApiListener. No API key is sent and nothing is stored locally.
 * The caller gets onSuccess with the parsed SignupResponse when its error flag is clear and onFail
 * with the server's message when it is set. A non-success HTTP status or a transport failure gives
 * onFail with the R.string.api_failed text.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.SignupInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.SignupResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class SignupApi implements SignupInteractorImpl.Signup {
    private Context context;

    public SignupApi(Context context) {
        this.context = context;
    }
    @Override
    public void onSignup(String strName, String strEmail, String strPassword, String devicetoken, final ApiListener listener) {
        NextPixRestClient.NextPixApiInterface service = NextPixRestClient.getClient();
        Call<SignupResponse> call = service.registerUser(strName,strEmail,strPassword,devicetoken);
        // The call is enqueued, so the method returns before the listener hears anything.
        call.enqueue(new Callback<SignupResponse>() {
            @Override
            public void onResponse(Response<SignupResponse> response) {
                if (response.isSuccess()) {
                    final SignupResponse apiResponse =response.body();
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
}
