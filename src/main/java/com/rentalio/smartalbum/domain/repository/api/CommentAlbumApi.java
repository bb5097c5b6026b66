/*
 * Posts a comment on an album and reports the result to an ApiListener. The API key is read once
 * from private shared preferences in the constructor and sent with every request. The call is
 * enqueued and returns at once. A successful reply whose body has no error flag gives the listener
 * the new comment id. A body error gives it the server's message. An HTTP or transport failure
 * gives it the api_failed string.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.CommentAlbumInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.SendCommentResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class CommentAlbumApi implements CommentAlbumInteractorImpl.CommentAlbum {

    private Context context;
    private String apiKey;

    public CommentAlbumApi(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        SharedPreferences preferences = context.getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        apiKey = preferences.getString("API_KEY", "");
    }

    @Override
    public void onAlbumComment(String albumId, String comment, final ApiListener listener) {
        NextPixRestClient.NextPixApiInterface nextPixApiInterface = NextPixRestClient.getClient();
        Call<SendCommentResponse> sendCommentResponseCall = nextPixApiInterface.commentAlbum(albumId, comment, apiKey);
        sendCommentResponseCall.enqueue(new Callback<SendCommentResponse>() {
            @Override
            public void onResponse(Response<SendCommentResponse> response) {
                if(response.isSuccess()) {
                    SendCommentResponse sendCommentResponse = response.body();
                    if(!sendCommentResponse.isError()) {
                        listener.onSuccess(sendCommentResponse.getId());
                    } else {
                        // Unlike the other failure branches, this one passes on the server's own
                        // message, so what the user sees depends on the reply.
                        listener.onFail(sendCommentResponse.getMessage());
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
