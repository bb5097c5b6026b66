/*
 * Declares the backend's REST endpoints as a Retrofit interface and lazily builds one shared
 * implementation. Each method returns a Call the caller must execute or enqueue; form fields, path
 * values and the Authorization header come straight from the arguments. getClient wires OkHttp,
 * the base URL and converters once and caches the result in a static field.
 */
package com.rentalio.smartalbum.domain.repository.retrofit;

import com.rentalio.smartalbum.domain.model.ApiResponse;
import com.rentalio.smartalbum.domain.model.CheckUpdateResponse;
import com.rentalio.smartalbum.domain.model.CommentResponse;
import com.rentalio.smartalbum.domain.model.LikeAlbumResponse;
import com.rentalio.smartalbum.domain.model.LikesResponse;
import com.rentalio.smartalbum.domain.model.LoginResponse;
import com.rentalio.smartalbum.domain.model.NotificationDetailResponse;
import com.rentalio.smartalbum.domain.model.NotificationResponse;
import com.rentalio.smartalbum.domain.model.ProfilePicResponse;
import com.rentalio.smartalbum.domain.model.S3Credentials;
import com.rentalio.smartalbum.domain.model.SendCommentResponse;
import com.rentalio.smartalbum.domain.model.ShareListResponse;
import com.rentalio.smartalbum.domain.model.ShareResponse;
import com.rentalio.smartalbum.domain.model.SignupResponse;
import com.rentalio.smartalbum.domain.repository.model.created_album.AlbumImagesResponse;
import com.rentalio.smartalbum.domain.repository.model.created_album.AlbumInfoResponse;
import com.rentalio.smartalbum.domain.repository.model.created_album.CreatedAlbumResponse;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public class NextPixRestClient {

    public static interface NextPixApiInterface {
        /**
         * Takes no Authorization header; name, email, password and gcmtoken are the whole request.
         */
        @FormUrlEncoded
        @POST("/nextpix/v1/register")
        Call<SignupResponse> registerUser(@Field("name") String name, @Field("email") String email,
                @Field("password") String password, @Field("gcmtoken") String token);

        @FormUrlEncoded
        @POST("nextpix/v1/checkUpdate")
        Call<CheckUpdateResponse> checkForUpdate(@Field("version_code") int versionCode,
                @Header("Authorization") String authHeader);

        /**
         * type, profile_pic and gcmtoken travel with the credentials in one form; like
         * registerUser, no Authorization header is sent.
         */
        @FormUrlEncoded
        @POST("nextpix/v1/login")
        Call<LoginResponse> loginUser(@Field("type") String type, @Field("name") String name,
                @Field("email") String email, @Field("password") String password,
                @Field("profile_pic") String propic, @Field("gcmtoken") String token);

        /**
         * Retrofit URL-encodes the email before substituting it into the path.
         */
        @GET("nextpix/v1/profilepic/{email}")
        Call<ProfilePicResponse> getProfilePic(@Path("email") String email,
                @Header("Authorization") String authHeader);

        @GET("nextpix/v1/albums")
        Call<CreatedAlbumResponse> getAlbums(@Header("Authorization") String authHeader);

        /**
         * Plain POST with no form fields: both album id and flag go in the path, e.g. album 42
         * with flag 1 requests albums/42/like/1.
         */
        @POST("nextpix/v1/albums/{album_id}/like/{flag}")
        Call<LikeAlbumResponse> likeAlbum(@Path("album_id") String albumId,
                @Path("flag") int value, @Header("Authorization") String authHeader);

        @GET("nextpix/v1/albums/{album_id}/likes")
        Call<LikesResponse> getAlbumLikes(@Path("album_id") String albumId,
                @Header("Authorization") String authHeader);

        @FormUrlEncoded
        @POST("nextpix/v1/albums/{album_id}/comment")
        Call<SendCommentResponse> commentAlbum(@Path("album_id") String albumId,
                @Field("comment") String comment, @Header("Authorization") String authHeader);

        @GET("nextpix/v1/albums/{album_id}/comments")
        Call<CommentResponse> getAlbumComments(@Path("album_id") String albumId,
                @Header("Authorization") String authHeader);

        @FormUrlEncoded
        @POST("nextpix/v1/albums")
        Call<SignupResponse> createAlbum(@Field("album_name") String albumName,
                @Header("Authorization") String authHeader);

        @GET("nextpix/v1/s3credentials")
        Call<S3Credentials> getS3Credentials(@Header("Authorization") String authHeader);

        /**
         * All image URLs travel as one urls field string; the interface does no splitting or
         * joining, so callers format the value.
         */
        @FormUrlEncoded
        @POST("nextpix/v1/albums/{album_id}/images_new")
        Call<SignupResponse> addImages(@Path("album_id") String albumId, @Field("urls") String urls,
                @Header("Authorization") String authHeader);

        /**
         * receiver_emails is one string built by the caller, and share_permission is sent as the
         * int's decimal text.
         */
        @FormUrlEncoded
        @POST("nextpix/v1/albums/{album_id}/share")
        Call<ShareResponse> shareAlbum(@Path("album_id") String albumId,
                @Field("receiver_emails") String emailsJson,
                @Field("share_permission") int permission,
                @Header("Authorization") String authHeader);

        /**
         * DELETE on the album path itself; deleteComment below adds one more segment for the
         * comment id.
         */
        @DELETE("nextpix/v1/albums/{album_id}")
        Call<SignupResponse> deleteAlbum(@Path("album_id") String albumId,
                @Header("Authorization") String authHeader);

        @FormUrlEncoded
        @POST("nextpix/v1/albums/{album_id}/images/delete")
        Call<SignupResponse> deleteAlbumImages(@Path("album_id") String albumId,
                @Field("ids") String ids, @Header("Authorization") String authHeader);

        @FormUrlEncoded
        @POST("nextpix/v1/updategcmtoken")
        Call<ApiResponse> updateToken(@Field("gcmtoken") String token,
                @Header("Authorization") String authHeader);

        @FormUrlEncoded
        @POST("nextpix/v1/albums/{album_id}/task")
        Call<ApiResponse> createTask(@Path("album_id") String albumId, @Field("uuid") String uuid,
                @Header("Authorization") String authHeader);

        @GET("nextpix/v1/notifications")
        Call<NotificationResponse> getNewNotifications(@Header("Authorization") String authHeader);

        @GET("nextpix/v1/notifications/{share_id}")
        Call<NotificationDetailResponse> getNotificationDetail(@Path("share_id") String share_id,
                @Header("Authorization") String authHeader);

        @FormUrlEncoded
        @POST("nextpix/v1/album_info")
        Call<ApiResponse> updateSharesApi(@Field("uuidarray_json") String uuidarray_json,
                @Header("Authorization") String authHeader);

        @POST("nextpix/v1/shares/{share_id}/block")
        Call<SignupResponse> blockShares(@Path("share_id") String share_id,
                @Header("Authorization") String authHeader);

        /**
         * comment_id is an int here, while deleteComment takes it as a String path segment.
         */
        @FormUrlEncoded
        @POST("nextpix/v1/albums/{album_id}/edit_comment")
        Call<ApiResponse> editCommentApi(@Path("album_id") String album_id,
                @Field("comment") String comment, @Field("comment_id") int comment_id,
                @Header("Authorization") String authHeader);

        /**
         * Shares the albums/{album_id} prefix with deleteAlbum; the extra comment_id segment
         * separates the two DELETE routes.
         */
        @DELETE("nextpix/v1/albums/{album_id}/{comment_id}")
        Call<ApiResponse> deleteComment(@Path("album_id") String album_id,
                @Path("comment_id") String comment_id, @Header("Authorization") String authHeader);

        @GET("nextpix/v1/album_info/{uuid}")
        Call<AlbumInfoResponse> getAlbumInfoFromUUID(@Path("uuid") String uuid,
                @Header("Authorization") String authHeader);

        @GET("nextpix/v1/albums/{album_id}/share")
        Call<ShareListResponse> getSharesList(@Path("album_id") String album_id,
                @Header("Authorization") String authHeader);

        /**
         * No form fields; the Authorization header alone goes with the request.
         */
        @POST("nextpix/v1/resendActivationLink")
        Call<ApiResponse> requestResendActivationLink(@Header("Authorization") String authHeader);

        @FormUrlEncoded
        @POST("nextpix/v1/sendCode")
        Call<ApiResponse> requestSecurityCode(@Field("email") String email);

        /**
         * Unlike requestSecurityCode, this carries an Authorization header alongside email,
         * security_code and new_password.
         */
        @FormUrlEncoded
        @POST("nextpix/v1/resetPassword")
        Call<ApiResponse> requestResetPassword(@Field("email") String email,
                @Field("security_code") String security_code,
                @Field("new_password") String new_password,
                @Header("Authorization") String authHeader);

        @GET("nextpix/v1/albums/{album_id}/new")
        Call<AlbumImagesResponse> getAlbumImages(@Path("album_id") String album_id,
                @Header("Authorization") String authHeader);
    }

    /**
     * Built lazily by getClient and kept for the process lifetime; null until the first call.
     */
    private static NextPixApiInterface nextPixApiInterface;

    /**
     * Builds only while the field is still null; later calls skip all setup, so timeout, base URL
     * and converters are fixed by whatever held at the first call.
     */
    public static NextPixApiInterface getClient() {
        if (nextPixApiInterface == null) {

            OkHttpClient okClient = new OkHttpClient();
            // Limits only connection setup to 60 seconds; read and write timeouts keep OkHttp's
            // defaults.
            okClient.setConnectTimeout(60, TimeUnit.SECONDS);
            // Pass-through interceptor: it forwards the original request unchanged and returns the
            // response as is, adding no behaviour.
            okClient.interceptors().add(new Interceptor() {

                @Override
                public Response intercept(Chain chain) throws IOException {
                    return chain.proceed(chain.request());
                }
            });

            // Base URL comes from the nextpix.api.url system property, read once here, with a
            // built-in default; String results use ToStringConverter and other types fall to the
            // Gson factory.
            Retrofit client = new Retrofit.Builder()
                    .baseUrl(System.getProperty("nextpix.api.url", "https://photoapp.example"))
                    .addConverter(String.class,
                            new ToStringConverter())
                    .client(okClient)
                    .addConverterFactory(GsonConverterFactory.create()).build();
            // Retrofit generates the implementation from the interface annotations; this single
            // instance is what the static cache keeps.
            nextPixApiInterface = client
                    .create(NextPixRestClient.NextPixApiInterface.class);
        }
        return nextPixApiInterface;

    }
}
