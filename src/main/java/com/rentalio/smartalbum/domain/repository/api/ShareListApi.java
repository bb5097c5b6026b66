/*
 * Fetches the list of shares for an album and blocks a single share on the NextPix service. Both
 * requests use the API key read once from private preferences when the object is built, and both
 * are enqueued and return at once. They report differently. getShareList uses an
 * OnCompleteListener that gets either the share list or an argument-less onError, so its caller
 * cannot see why a fetch failed. onBlockShares uses ApiListener, with either the server message or
 * the R.string.api_failed text on failure.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.ShareListInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.listener.OnCompleteListener;
import com.rentalio.smartalbum.domain.model.Share;
import com.rentalio.smartalbum.domain.model.ShareListResponse;
import com.rentalio.smartalbum.domain.model.SignupResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class ShareListApi implements ShareListInteractorImpl.GetShareList {
    private Context context;
    private String apiKey;

    public ShareListApi(Context context) {
        this.context = context;
        init();
    }

    @Override
    public void getShareList(String albumId, final OnCompleteListener<Share> listener) {
        NextPixRestClient.NextPixApiInterface service = NextPixRestClient.getClient();
        Call<ShareListResponse> call = service.getSharesList(albumId,apiKey);
        call.enqueue(new Callback<ShareListResponse>() {
            @Override
            public void onResponse(Response<ShareListResponse> response) {
                if (response.isSuccess()) {
                    final ShareListResponse apiResponse = response.body();
                    // The list is read before the error flag is checked, but it is only passed on
                    // when the flag is clear.
                    final List<Share> shares=apiResponse.getShares();
                    if(!apiResponse.isError()){
                        // The empty string is passed as the second onComplete argument on every
                        // successful fetch.
                        listener.onComplete(shares, "");
                    }else{
                        listener.onError();
                    }
                }else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                listener.onError();
            }
        });
    }

    @Override
    public void onBlockShares(String shareId, final ApiListener listener) {
        NextPixRestClient.NextPixApiInterface service = NextPixRestClient.getClient();
        // The block reply is parsed as a SignupResponse, whose isError and getMessage drive the
        // same success and failure split used for signup.
        Call<SignupResponse> call = service.blockShares(shareId,apiKey);
        call.enqueue(new Callback<SignupResponse>() {
            @Override
            public void onResponse(Response<SignupResponse> response) {
                if (response.isSuccess()) {
                    final SignupResponse apiResponse = response.body();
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
    private void init(){
        SharedPreferences sharedpreferences = context.getSharedPreferences("com.rentalio.nextpix.preference", android.content.Context.MODE_PRIVATE);
         // The key is read only here, so a key stored after construction is not seen by this
         // instance; an absent key gives the empty string.
         apiKey=sharedpreferences.getString("API_KEY","");
        }
}
