/*
 * Asks the server whether an update exists for a given version code and reports the result to an
 * ApiListener. The constructor loads the API key from private shared preferences once, so this
 * instance does not see a key saved later. onCheck enqueues the request on the REST client and
 * returns at once. The callback then passes the whole CheckUpdateResponse on success, and the same
 * api_failed string in every failure case.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.CheckForUpdateInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.CheckUpdateResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class CheckForUpdateApi implements CheckForUpdateInteractorImpl.OnCheckForUpdate {

    private Context context;
    private String apiKey;

    public CheckForUpdateApi(Context context) {
        this.context = context;
        init();
    }

    @Override
    public void onCheck(int versionCode, final ApiListener listener) {

        NextPixRestClient.NextPixApiInterface nextPixApiInterface = NextPixRestClient.getClient();

        Call<CheckUpdateResponse> checkUpdateResponseCall =  nextPixApiInterface.checkForUpdate(versionCode, apiKey);
        checkUpdateResponseCall.enqueue(new Callback<CheckUpdateResponse>() {
            @Override
            public void onResponse(Response<CheckUpdateResponse> response) {
                if(response.isSuccess()) {
                    CheckUpdateResponse checkUpdateResponse = response.body();
                    // A successful HTTP reply can still carry an error flag in its body, and that
                    // case is also reported as a failure.
                    if(!checkUpdateResponse.isError()) {
                        listener.onSuccess(checkUpdateResponse);
                    } else {
                        listener.onFail(context.getResources().getString(R.string.api_failed));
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

        // The preferences file name and the "API_KEY" key must match wherever the key is stored. A
        // missing entry yields the default, which is still sent with each request.
        SharedPreferences preferences = context.getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        apiKey = preferences.getString("API_KEY", "");

    }
}
