/*
 * Deletes a comment on an album through the NextPix REST service and reports back to an
 * ApiListener. The API key is read once from private shared preferences at construction. On
 * success the listener gets the list position the caller passed in, not the response body, so the
 * caller can drop that row from its own list.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.DeleteCommentInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.ApiResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class DeleteCommentApi implements DeleteCommentInteractorImpl.DeleteComment {

    private Context context;
    private String apiKey;

    public DeleteCommentApi(Context context){
        this.context = context;
        init();
    }

    private void init(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        apiKey = sharedPreferences.getString("API_KEY", "");
    }

    @Override
    public void onDeleteComment(final int position, String albumId, String commentId, final ApiListener listener){
        NextPixRestClient.NextPixApiInterface nextPixApiInterface = NextPixRestClient.getClient();

        Call<ApiResponse> call;

        call = nextPixApiInterface.deleteComment(albumId, commentId, apiKey);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Response<ApiResponse> response) {
                if (response.isSuccess()){
                    ApiResponse apiResponse = response.body();
                    if (!apiResponse.isError()){
                        listener.onSuccess(position);
                    } else {
                        listener.onFail(apiResponse.getMessage());
                    }

                } else {
                    // HTTP-level failures and transport errors both map to the same api_failed
                    // string, so the caller cannot tell them apart.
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
