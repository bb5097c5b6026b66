/*
 * Requests a user's Instagram images through the Retrofit client, turns each successful body into
 * a list of Image objects with the injected mapper, and hands that list to an OnCompleteListener
 * together with the next pagination cursor. getAlbum makes the first request from the user id,
 * client id, access token and count given to the constructor, and getPaginatedAlbums repeats it
 * from a cursor that an earlier result reported. Both calls return at once and report later from
 * the Retrofit callback. Every non-success status or transport failure ends in listener.onError().
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.util.Log;

import com.rentalio.smartalbum.domain.listener.OnCompleteListener;
import com.rentalio.smartalbum.domain.model.Image;
import com.rentalio.smartalbum.domain.repository.AlbumsRepository;
import com.rentalio.smartalbum.domain.repository.InstagramResponseMapper;
import com.rentalio.smartalbum.domain.repository.exception.GetAlbumsException;
import com.rentalio.smartalbum.domain.repository.model.instagram.ImageResponse;
import com.rentalio.smartalbum.domain.repository.retrofit.InstagramRestClient;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * @class Fetch Instagram images
 */
public class InstagramImagesApi implements AlbumsRepository {
    /**
     * Set once by the constructor and reused for every request this instance makes.
     */
    private InstagramResponseMapper responseMapper;
    private String userId;
    private String clientId;
    private String count;
    private String accessToken;

    public InstagramImagesApi(InstagramResponseMapper responseMapper, String userId, String accessToken, String clientId, String count) {
        this.responseMapper = responseMapper;
        this.userId = userId;
        this.clientId = clientId;
        this.count = count;
        this.accessToken = accessToken;
    }

    @Override
    public void getAlbum(final OnCompleteListener listener) throws GetAlbumsException {
        InstagramRestClient.InstagramApiInterface service = InstagramRestClient.getClient();
        Log.e("Instgram", userId);
        Call<ImageResponse> call = service.getInstagramImagesUrl(userId, clientId, accessToken, count);
        // enqueue runs the call asynchronously, so getAlbum returns before any result exists and
        // the listener is the only way to receive it.
        call.enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Response<ImageResponse> response) {
                if (response.isSuccess()) {
                    ImageResponse imageResponse = response.body();
                    List<Image> imageList = responseMapper.mapResponse(imageResponse);
                    // An absent cursor becomes an empty string, so the listener never receives
                    // null; an empty string means the response named no further page.
                    String nextMaxId = imageResponse.getPagination().getNext_max_id() != null ? imageResponse.getPagination().getNext_max_id() : "";
                    listener.onComplete(imageList, nextMaxId);
                    Log.e("Instagram images", "success");
                } else {
                    Log.e("Instagram images", "fail");
                    listener.onError();
                }
            }

            // Transport errors and exceptions while reading the response land here and are
            // reported exactly like a non-success HTTP status.
            @Override
            public void onFailure(Throwable t) {
                Log.e("Instagram images", "fail");
                listener.onError();
            }
        });
    }

    @Override
    public void getAlbumImages(OnCompleteListener listener) throws GetAlbumsException {
    }

    @Override
    public void getPaginatedAlbums(String nextPage, final OnCompleteListener listener) throws GetAlbumsException {
        InstagramRestClient.InstagramApiInterface service = InstagramRestClient.getClient();
        Log.e("Instgram", nextPage);
        // Only the user id, client id and cursor are sent here; the access token and count that
        // getAlbum uses are not part of this request.
        Call<ImageResponse> call = service.getPaginatedInstagramImagesUrl(userId, clientId, nextPage);
        call.enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Response<ImageResponse> response) {
                if (response.isSuccess()) {
                    ImageResponse imageResponse = response.body();
                    List<Image> imageList = responseMapper.mapResponse(imageResponse);
                    String nextMaxId = imageResponse.getPagination().getNext_max_id() != null ? imageResponse.getPagination().getNext_max_id() : "";
                    listener.onComplete(imageList, nextMaxId);
                    Log.e("Instagram images", "success");
                } else {
                    Log.e("Instagram images", "fail");
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("Instagram images", "fail");
                listener.onError();
            }
        });

    }
}
