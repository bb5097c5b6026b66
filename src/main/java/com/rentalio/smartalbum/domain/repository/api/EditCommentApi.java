/*
 * Updates the text of an album comment through the NextPix REST service and reports the result to
 * an ApiListener. The API key comes from private shared preferences and is read once in the
 * constructor. The request is enqueued with Retrofit, and the listener gets the parsed ApiResponse
 * on success or a message on failure.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.EditCommentInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.ApiResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class EditCommentApi implements EditCommentInteractorImpl.EditComment {

    private Context context;
    private String apiKey;

    public EditCommentApi(Context context){
        this.context = context;
        init();
    }

    private void init(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        apiKey = sharedPreferences.getString("API_KEY", "");
    }

    @Override
    public void onEditComment(String albumId, int commentId, String newComment, final ApiListener listener){
        NextPixRestClient.NextPixApiInterface nextPixApiInterface = NextPixRestClient.getClient();

        Call<ApiResponse> call;

        // The argument order differs from this method's own signature: the new text goes before
        // the comment id, which matches the parameter order of editCommentApi.
        call = nextPixApiInterface.editCommentApi(albumId, newComment, commentId, apiKey);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Response<ApiResponse> response) {
                if (response.isSuccess()){
                    ApiResponse apiResponse = response.body();
                    if (!apiResponse.isError()){
                        listener.onSuccess(apiResponse);
                    } else {
                        // When the body flags an error, the server's own message is passed to the
                        // listener instead of the generic text.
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
