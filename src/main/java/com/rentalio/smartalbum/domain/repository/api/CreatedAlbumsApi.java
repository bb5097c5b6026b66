/*
 * One client for the user's own albums. It lists them, lists the images in one album, creates an
 * album by name, and adds image URLs to an album. Each operation enqueues a request on the shared
 * REST client and reports through a callback. Either constructor reads the API key once from
 * private shared preferences. The listing calls report to an OnCompleteListener: a list and an
 * empty string on success, a bare onError otherwise. Create and add report to an ApiListener: the
 * whole SignupResponse on success, the server message on a body error, or the api_failed string.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.AddImagesInteractorImpl;
import com.rentalio.smartalbum.domain.interactor.CreatedAlbumInteractorImpl;
import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.listener.OnCompleteListener;
import com.rentalio.smartalbum.domain.model.CreatedAlbum;
import com.rentalio.smartalbum.domain.model.SignupResponse;
import com.rentalio.smartalbum.domain.repository.AlbumsRepository;
import com.rentalio.smartalbum.domain.repository.exception.GetAlbumsException;
import com.rentalio.smartalbum.domain.repository.model.created_album.AlbumImagesResponse;
import com.rentalio.smartalbum.domain.repository.model.created_album.CreatedAlbumResponse;
import com.rentalio.smartalbum.domain.repository.model.created_album.UserImage;
import com.rentalio.smartalbum.domain.repository.retrofit.NextPixRestClient;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class CreatedAlbumsApi implements AddImagesInteractorImpl.AddImages, CreatedAlbumInteractorImpl.CreateAlbum, AlbumsRepository {

    /**
     * Kept for the preference read and for resolving the api_failed string inside callbacks, which
     * run after the calling method has returned.
     */
    private Context context;
    private String apiKey;
    /**
     * Only the two-argument constructor sets this. getAlbumImages reads this field rather than
     * taking a parameter, so image listing needs an instance built with that constructor.
     */
    private String albumId;

    public CreatedAlbumsApi(Context context) {
        this.context = context;
        init();
    }

    public CreatedAlbumsApi(String albumId, Context context) {
        this.albumId = albumId;
        this.context = context;
        init();
    }

    /**
     * Both constructors call this only after setting context, because reading preferences needs
     * it.
     */
    private void init() {
        SharedPreferences preferences = context.getSharedPreferences("com.rentalio.nextpix.preference", Context.MODE_PRIVATE);
        apiKey = preferences.getString("API_KEY", "");
    }

    @Override
    public void getAlbum(final OnCompleteListener onCompleteListener) throws GetAlbumsException {
        NextPixRestClient.NextPixApiInterface nextPixApiInterface = NextPixRestClient.getClient();
        Call<CreatedAlbumResponse> createdAlbumResponseCall = nextPixApiInterface.getAlbums(apiKey);
        createdAlbumResponseCall.enqueue(new Callback<CreatedAlbumResponse>() {
            @Override
            public void onResponse(Response<CreatedAlbumResponse> response) {
                if (response.isSuccess()) {
                    CreatedAlbumResponse createdAlbumResponse = response.body();
                    // The album list is taken before the error flag is checked, but it is passed
                    // on only when the flag is clear.
                    List<CreatedAlbum> createdAlbums = createdAlbumResponse.getAlbums();
                    if (!createdAlbumResponse.isError()) {
                        onCompleteListener.onComplete(createdAlbums, "");
                    } else {
                        onCompleteListener.onError();
                    }
                } else {
                    onCompleteListener.onError();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                onCompleteListener.onError();
            }
        });
    }

    @Override
    public void getPaginatedAlbums(String nextPage, OnCompleteListener onCompleteListener) throws GetAlbumsException {

    }

    @Override
    public void getAlbumImages(final OnCompleteListener onCompleteListener) throws GetAlbumsException {
        NextPixRestClient.NextPixApiInterface nextPixApiInterface = NextPixRestClient.getClient();
        // Uses the albumId field set at construction, whereas onAddImages takes its album id as a
        // parameter.
        Call<AlbumImagesResponse> albumImagesResponseCall = nextPixApiInterface.getAlbumImages(albumId, apiKey);
        albumImagesResponseCall.enqueue(new Callback<AlbumImagesResponse>() {
            @Override
            public void onResponse(Response<AlbumImagesResponse> response) {
                if (response.isSuccess()) {
                    AlbumImagesResponse albumImagesResponse = response.body();
                    List<UserImage> userImages = albumImagesResponse.getUserImages();
                    if (!albumImagesResponse.isError()) {
                        onCompleteListener.onComplete(userImages, "");
                    } else {
                        onCompleteListener.onError();
                    }
                } else {
                    onCompleteListener.onError();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                onCompleteListener.onError();
            }
        });
    }

    @Override
    public void onCreateAlbum(String name, final ApiListener listener) {
        NextPixRestClient.NextPixApiInterface nextPixApiInterface = NextPixRestClient.getClient();
        // Album creation reuses the SignupResponse type for its reply. A body error passes on the
        // server's message rather than the generic string.
        Call<SignupResponse> signupResponseCall = nextPixApiInterface.createAlbum(name, apiKey);
        signupResponseCall.enqueue(new Callback<SignupResponse>() {
            @Override
            public void onResponse(Response<SignupResponse> response) {
                if (response.isSuccess()) {
                    SignupResponse signupResponse = response.body();
                    if (!signupResponse.isError()) {
                        listener.onSuccess(signupResponse);
                    } else {
                        listener.onFail(signupResponse.getMessage());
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

    @Override
    public void onAddImages(String albumId, String imageUrls, final ApiListener listener) {
        NextPixRestClient.NextPixApiInterface nextPixApiInterface = NextPixRestClient.getClient();
        // imageUrls is sent as one string, exactly as the caller passes it.
        Call<SignupResponse> signupResponseCall = nextPixApiInterface.addImages(albumId, imageUrls, apiKey);
        signupResponseCall.enqueue(new Callback<SignupResponse>() {
            @Override
            public void onResponse(Response<SignupResponse> response) {
                if (response.isSuccess()) {
                    SignupResponse signupResponse = response.body();
                    if (!signupResponse.isError()) {
                        listener.onSuccess(signupResponse);
                    } else {
                        listener.onFail(signupResponse.getMessage());
                    }
                } else {
                    listener.onFail(context.getResources().getString(R.string.api_failed));
                }
            }

            // Transport failures, like HTTP errors, give the generic api_failed string rather than
            // the exception's message.
            @Override
            public void onFailure(Throwable t) {
                listener.onFail(context.getResources().getString(R.string.api_failed));
            }
        });
    }

}
