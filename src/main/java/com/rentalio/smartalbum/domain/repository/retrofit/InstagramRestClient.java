/*
 * Lazily builds one Retrofit proxy for the Instagram recent-media endpoint and gives that same
 * instance to each later caller of getClient; its Gson converter turns the JSON replies into
 * ImageResponse.
 */
package com.rentalio.smartalbum.domain.repository.retrofit;

import com.rentalio.smartalbum.domain.repository.model.instagram.ImageResponse;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Builds and caches the single Retrofit proxy for the Instagram API.
 */
public class InstagramRestClient {

    /**
     * The user's recent media, a page at a time.
     */
    public static interface InstagramApiInterface {

        /**
         * First page: user_id fills the path, count caps how many items come back, and every value
         * travels as a query string.
         */
        @GET("v1/users/{user_id}/media/recent/")
        Call<ImageResponse> getInstagramImagesUrl(@Path("user_id") String userId,
                @Query("client_id") String clientId, @Query("access_token") String accessToken,
                @Query("count") String count);

        /**
         * Pages after the first: max_id is the previous page's next_max_id.
         */
        @GET("v1/users/{user_id}/media/recent/")
        Call<ImageResponse> getPaginatedInstagramImagesUrl(@Path("user_id") String userId,
                @Query("client_id") String clientId, @Query("max_id") String maxId);
    }

    /**
     * Null until the first getClient call, then reused for the life of the process.
     */
    private static InstagramApiInterface instagramApiInterface;

    public static InstagramApiInterface getClient() {
        if (instagramApiInterface == null) {
            OkHttpClient okClient = new OkHttpClient();
            // Only the connect timeout is raised, to 60 seconds; read and write timeouts keep
            // OkHttp's defaults.
            okClient.setConnectTimeout(60, TimeUnit.SECONDS);

            // The base URL comes from the instagram.api.url system property, the same setting
            // InstagramApp reads, with the public API host as the fallback; the relative @GET
            // paths are resolved against it.
            Retrofit client = new Retrofit.Builder()
                    .baseUrl(System.getProperty("instagram.api.url", "https://api.instagram.com/"))
                    .client(okClient)
                    .addConverterFactory(GsonConverterFactory.create()).build();
            instagramApiInterface = client.create(InstagramApiInterface.class);
        }
        return instagramApiInterface;
    }
}
