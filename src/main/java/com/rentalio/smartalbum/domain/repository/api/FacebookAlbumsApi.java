/*
 * Loads the current user's photo albums from the Facebook Graph API and hands them to an
 * OnCompleteListener as FacebookAlbum objects. getAlbum fetches the first page through a "me"
 * request that nests the albums edge. getPaginatedAlbums fetches later pages from the me/albums
 * edge, using the after cursor returned by the previous call. Both callbacks parse the response
 * with Parser, map it through the injected FacebookResponseMapper and pass on the next cursor.
 * When the response has no paging block, the cursor they pass is an empty string. Both requests
 * use whatever token AccessToken.getCurrentAccessToken returns at call time.
 */
package com.rentalio.smartalbum.domain.repository.api;

import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.rentalio.smartalbum.domain.listener.OnCompleteListener;
import com.rentalio.smartalbum.domain.model.FacebookAlbum;
import com.rentalio.smartalbum.domain.repository.AlbumsRepository;
import com.rentalio.smartalbum.domain.repository.FacebookResponseMapper;
import com.rentalio.smartalbum.domain.repository.exception.GetAlbumsException;
import com.rentalio.smartalbum.domain.repository.model.facebook.Albums;
import com.rentalio.smartalbum.domain.repository.model.facebook.AlbumsResponse;
import com.rentalio.smartalbum.domain.repository.parser.Parser;

import java.util.List;

import org.json.JSONObject;

public class FacebookAlbumsApi implements AlbumsRepository {

    /**
     * Both request paths share this mapper to turn parsed Graph responses into FacebookAlbum
     * lists.
     */
    private FacebookResponseMapper responseMapper;

    public FacebookAlbumsApi(FacebookResponseMapper responseMapper) {
        this.responseMapper = responseMapper;
    }

    @Override
    public void getAlbum(final OnCompleteListener onCompleteListener) throws GetAlbumsException {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                        try {
                            // The "me" request returns albums nested under an albums field, so the
                            // whole reply parses as AlbumsResponse.
                            AlbumsResponse albumsResponse = Parser.processResponse(response, AlbumsResponse.class);
                            List<FacebookAlbum> facebookAlbums = responseMapper.mapResponse(albumsResponse);
                            // The cursor keeps this empty value unless the response contains a
                            // paging block.
                            String afterPage = "";
                            if (albumsResponse.getmAlbums().getPaging() != null)
                                afterPage = albumsResponse.getmAlbums().getPaging().getCursors().getAfter();
                            onCompleteListener.onComplete(facebookAlbums, afterPage);
                            Log.e("Images count : ", facebookAlbums.size() + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // The nested field syntax asks, in a single round trip, for each album's name, creation
        // time and photo count, plus the image list of one photo per album.
        parameters.putString("fields", "albums{name,created_time,count,photos.limit(1){images}}");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void getPaginatedAlbums(String nextPage, final OnCompleteListener onCompleteListener) throws GetAlbumsException {
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "me/albums",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        try {
                            // The me/albums edge returns the album list at the top level, so it
                            // parses as Albums and is wrapped in a new AlbumsResponse so that the
                            // same mapper can be reused.
                            Albums albums = Parser.processResponse(response, Albums.class);
                            AlbumsResponse albumsResponse = new AlbumsResponse();
                            albumsResponse.setmAlbums(albums);

                            List<FacebookAlbum> facebookAlbums = responseMapper.mapResponse(albumsResponse);

                            String afterPage = "";
                            if (albumsResponse.getmAlbums().getPaging() != null)
                                afterPage = albumsResponse.getmAlbums().getPaging().getCursors().getAfter();
                            onCompleteListener.onComplete(facebookAlbums, afterPage);
                            Log.e("Images count : ", facebookAlbums.size() + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("pretty", "0");
        parameters.putString("fields", "name,created_time,count,photos.limit(1){images}");
        // Each page asks for up to 25 albums; the after value is the cursor from the previous
        // page, so this page starts where that one ended.
        parameters.putString("limit", "25");
        parameters.putString("after", nextPage);
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void getAlbumImages(OnCompleteListener onCompleteListener) throws GetAlbumsException {

    }
}
