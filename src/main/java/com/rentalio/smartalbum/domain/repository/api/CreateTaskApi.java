/*
 * Sends a task request for an album to the server and reports the outcome to an ApiListener. The
 * API key is loaded once from private shared preferences in the constructor and added to every
 * call. onSendTask enqueues the request and returns at once; the Retrofit callback then chooses
 * between success and the api_failed string.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.TaskInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.ApiResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Sends a task for an album with its uuid. The whole ApiResponse goes to the listener on success.
 */
public class CreateTaskApi implements TaskInteractorImpl.ISendTask {

    private Context context;
    private String apiKey;

    public CreateTaskApi(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        SharedPreferences preferences = context.getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        apiKey = preferences.getString("API_KEY", "");
    }

    @Override
    public void onSendTask(String albumId, String uuid, final ApiListener listener) {
        NextPixRestClient.NextPixApiInterface nextPixApiInterface = NextPixRestClient.getClient();
        // albumId, uuid and the stored key are sent as given, with no checks here.
        Call<ApiResponse> taskCall = nextPixApiInterface.createTask(albumId, uuid, apiKey);
        taskCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Response<ApiResponse> response) {
                if (response.isSuccess()) {
                    ApiResponse alertResponse = response.body();
                    // An error flag in the body of a successful HTTP reply is handled like a
                    // network failure, and the server's message is not passed on.
                    if (!alertResponse.isError()) {
                        listener.onSuccess(alertResponse);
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
}
