package com.rentalio.smartalbum.domain.repository.mapper;

import com.rentalio.smartalbum.domain.model.FacebookAlbum;
import com.rentalio.smartalbum.domain.repository.FacebookResponseMapper;
import com.rentalio.smartalbum.domain.repository.model.facebook.AlbumData;
import com.rentalio.smartalbum.domain.repository.model.facebook.AlbumsResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FacebookApiResponseMapper implements FacebookResponseMapper<AlbumsResponse> {


    /**
     * Map data from AlbumsResponse to list of FacebookAlbum objects
     *
     * @param response response object from network call
     * @return list of FacebookAlbum objects
     */
    @Override
    public List<FacebookAlbum> mapResponse(AlbumsResponse response) {

        // The response and its album list must be non-null. An empty list returns the shared
        // immutable empty list, so callers must not add to the result.
        List<AlbumData> albumDatas = response.getmAlbums().getmAlbumDatas();
        List<FacebookAlbum> facebookAlbums = Collections.emptyList();

        if (albumDatas.size() > 0)
            facebookAlbums = new ArrayList<>();

        for (AlbumData albumData : albumDatas) {
            facebookAlbums.add(createFacebookAlbumFromResponseAlbum(albumData));
        }

        return facebookAlbums;
    }


    /**
     * Create FacebookAlbum object from album data object
     *
     * @param albumData data object for album
     * @return a facebook album object used in domain
     */
    private FacebookAlbum createFacebookAlbumFromResponseAlbum(AlbumData albumData) {
        FacebookAlbum facebookAlbum = new FacebookAlbum();
        facebookAlbum.setId(albumData.getmId());
        facebookAlbum.setAlbumName(albumData.getmName());
        facebookAlbum.setCreatedDate(albumData.getmCreatedTime());
        facebookAlbum.setPhotosCount(albumData.getmCount());
        // Albums without a photos block get an empty cover path. When the block is present, the
        // first photo's first image is used, so both lists must be non-empty.
        String coverPhoto = "";
        if (albumData.getmPhotos() != null)
            coverPhoto = albumData.getmPhotos().getmPhotosDatas().get(0).getmImages().get(0).getmSource();
        facebookAlbum.setCoverPhotoPath(coverPhoto);
        return facebookAlbum;
    }
}
