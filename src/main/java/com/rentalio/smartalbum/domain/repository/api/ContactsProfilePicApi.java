/*
 * Looks up the profile picture for a contact's email and reports it to a ProfilePicListener. The
 * API key comes from private shared preferences and is read once, at construction. The request is
 * enqueued and returns at once. A successful reply hands the listener the same email along with
 * the picture value, so callers can match each answer to the contact that asked. HTTP or transport
 * failures give the api_failed string.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.ContactsProfilePicInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ProfilePicListener;
import com.rentalio.smartalbum.domain.model.ProfilePicResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class ContactsProfilePicApi implements ContactsProfilePicInteractorImpl.IContactsProfilePic {

    private Context context;
    private String apiKey;

    public ContactsProfilePicApi(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        SharedPreferences preferences = context.getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        apiKey = preferences.getString("API_KEY", "");
    }

    @Override
    public void onContactsProfilePic(final String userEmail, int position, final ProfilePicListener listener) {
        NextPixRestClient.NextPixApiInterface nextPixApiInterface = NextPixRestClient.getClient();
        Call<ProfilePicResponse> profilePicResponseCall = nextPixApiInterface.getProfilePic(userEmail, apiKey);
        profilePicResponseCall.enqueue(new Callback<ProfilePicResponse>() {
            @Override
            public void onResponse(Response<ProfilePicResponse> response) {
                if(response.isSuccess()) {
                    ProfilePicResponse profilePicResponse = response.body();
                    // ProfilePicResponse has no error flag, so any successful HTTP reply is passed
                    // on as a success.
                    listener.onSuccess(userEmail, profilePicResponse.getProfilePic());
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
