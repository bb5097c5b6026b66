package com.rentalio.smartalbum.domain.repository.api;

import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.rentalio.smartalbum.domain.listener.OnCompleteListener;
import com.rentalio.smartalbum.domain.model.Image;
import com.rentalio.smartalbum.domain.repository.AlbumsRepository;
import com.rentalio.smartalbum.domain.repository.ImageResponseMapper;
import com.rentalio.smartalbum.domain.repository.exception.GetAlbumsException;
import com.rentalio.smartalbum.domain.repository.model.facebook.Photos;
import com.rentalio.smartalbum.domain.repository.model.facebook.PhotosResponse;
import com.rentalio.smartalbum.domain.repository.parser.Parser;

import java.util.List;

/**
 * The photos of one Facebook album, a page at a time, through the Graph API for the current
 * access token. Results arrive on the Graph SDK callback.
 */
public class FacebookAlbumsImagesApi implements AlbumsRepository {

    private ImageResponseMapper responseMapper;
    private String albumId;

    public FacebookAlbumsImagesApi(ImageResponseMapper responseMapper, String albumId) {
        this.responseMapper = responseMapper;
        this.albumId = albumId;
    }

    @Override
    public void getAlbum(final OnCompleteListener onCompleteListener) throws GetAlbumsException {
        // First page: the album node with its photos as a field, so the payload parses as a
        // PhotosResponse.
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                albumId,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            PhotosResponse photosResponse = Parser.processResponse(response, PhotosResponse.class);
                            deliver(photosResponse, onCompleteListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onCompleteListener.onError();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "photos{images}");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void getPaginatedAlbums(String nextPage, final OnCompleteListener onCompleteListener) throws GetAlbumsException {
        // Later pages query the album's photos edge, so the payload is the Photos object itself.
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                albumId + "/photos",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            Photos photos = Parser.processResponse(response, Photos.class);
                            PhotosResponse photosResponse = new PhotosResponse();
                            photosResponse.setmPhotos(photos);
                            deliver(photosResponse, onCompleteListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onCompleteListener.onError();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "images");
        // Pages hold 25 photos. nextPage is sent as the after cursor.
        parameters.putString("limit", "25");
        parameters.putString("after", nextPage);
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Maps a page and passes on its images with the after cursor ("" when there is none).
     */
    private void deliver(PhotosResponse photosResponse, OnCompleteListener onCompleteListener) {
        List<Image> images = responseMapper.mapResponse(photosResponse);
        String afterPage = "";
        if (photosResponse.getmPhotos().getPaging() != null)
            afterPage = photosResponse.getmPhotos().getPaging().getCursors().getAfter();
        onCompleteListener.onComplete(images, afterPage);
        Log.e("Images count : ", images.size() + "");
    }

    @Override
    public void getAlbumImages(OnCompleteListener onCompleteListener) throws GetAlbumsException {

    }
}
