/*
 * Fetches the S3 access key, secret key and bucket name from the NextPix backend with the stored
 * API key and copies them into the process-wide AWSCredentials instance.
 * S3PresignedUrlGeneratorApi and S3UploadImageApi read that instance in their constructors, so
 * those objects only see these values if they are built after this call has succeeded.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.S3CredentialsInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.AWSCredentials;
import com.rentalio.smartalbum.domain.model.S3Credentials;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * @class Retrieve S3 credentials
 */
public class S3CredentialsApi implements S3CredentialsInteractorImpl.IS3Credentials {

    private Context context;
    private String apiKey;

    public S3CredentialsApi(Context context){
        this.context = context;
        init();
    }

    private void init() {
        SharedPreferences sharedpreferences = context.getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        apiKey = sharedpreferences.getString("API_KEY", "");
    }

    @Override
    public void onGetS3Credentials(final ApiListener listener) {
        NextPixRestClient.NextPixApiInterface service = NextPixRestClient.getClient();
        Call<S3Credentials> call = service.getS3Credentials(apiKey);
        call.enqueue(new Callback<S3Credentials>() {
            @Override
            public void onResponse(Response<S3Credentials> response) {
                // Only the HTTP status is checked here; the body gets no error-flag test before
                // its values are copied.
                if (response.isSuccess()) {
                    S3Credentials apiResponse = response.body();
                    // The shared instance is filled before onSuccess, so code reacting to the
                    // listener can already build S3 clients from it.
                    AWSCredentials awsCredentials = AWSCredentials.getInstance();
                    awsCredentials.setAwsAccessKey(apiResponse.getAwsAccessKey());
                    awsCredentials.setAwsSecretKey(apiResponse.getAwsSecretKey());
                    awsCredentials.setAwsBucketName(apiResponse.getAwsBucketName());

                    listener.onSuccess(apiResponse);
                } else {
                    // Non-2xx statuses and transport failures both report the localized api_failed
                    // text.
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
