/*
 * Sends an album-sharing request to the NextPix service for one album, carrying the shared-people
 * JSON, a permission value and the stored API key. The key is loaded from private preferences
 * once, through init in the constructor, so an instance keeps whatever value was stored when it
 * was built. A reply without the error flag goes to onSuccess, and a flagged reply goes to onFail
 * with the server message. A non-success HTTP status or a transport failure goes to onFail with
 * the R.string.api_failed text.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.ShareAlbumInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.ShareResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class ShareAlbumApi implements ShareAlbumInteractorImpl.ShareAlbum {
    private Context context;
    private String apiKey;

    public ShareAlbumApi(Context context) {
        this.context = context;
        init();
    }

    @Override
    public void onAlbumShare(String  albumUuid,String sharedPeopleJson,int sharePermission, final ApiListener listener) {
        NextPixRestClient.NextPixApiInterface service = NextPixRestClient.getClient();
        Call<ShareResponse> call = service.shareAlbum(albumUuid,sharedPeopleJson,sharePermission,apiKey);
        call.enqueue(new Callback<ShareResponse>() {
            @Override
            public void onResponse(Response<ShareResponse> response) {
                if (response.isSuccess()) {
                    final ShareResponse apiResponse =response.body();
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
        // A missing key yields the empty string, which is then sent as is.
        apiKey=sharedpreferences.getString("API_KEY","");
    }
}
