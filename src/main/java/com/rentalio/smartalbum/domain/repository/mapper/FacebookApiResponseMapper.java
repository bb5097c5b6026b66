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
     * @param mResponse response object from network call
     * @return list of FacebookAlbum objects
     */
    @Override
    public List<FacebookAlbum> mapResponse(AlbumsResponse mResponse) {

        // The response and its album list must be non-null. An empty list returns the shared
        // immutable empty list, so callers must not add to the result.
        List<AlbumData> mAlbumDatas = mResponse.getmAlbums().getmAlbumDatas();
        List<FacebookAlbum> mFacebookAlbums = Collections.emptyList();

        if (mAlbumDatas.size() > 0)
            mFacebookAlbums = new ArrayList<>();

        for (AlbumData mAlbumData : mAlbumDatas) {
            mFacebookAlbums.add(createFacebookAlbumFromResponseAlbum(mAlbumData));
        }

        return mFacebookAlbums;
    }


    /**
     * Create FacebookAlbum object from album data object
     *
     * @param mAlbumData data object for album
     * @return a facebook album object used in domain
     */
    private FacebookAlbum createFacebookAlbumFromResponseAlbum(AlbumData mAlbumData) {
        FacebookAlbum mFacebookAlbum = new FacebookAlbum();
        mFacebookAlbum.setId(mAlbumData.getmId());
        mFacebookAlbum.setAlbumName(mAlbumData.getmName());
        mFacebookAlbum.setCreatedDate(mAlbumData.getmCreatedTime());
        mFacebookAlbum.setPhotosCount(mAlbumData.getmCount());
        // Albums without a photos block get an empty cover path. When the block is present, the
        // first photo's first image is used, so both lists must be non-empty.
        String mCoverPhoto = "";
        if (mAlbumData.getmPhotos() != null)
            mCoverPhoto = mAlbumData.getmPhotos().getmPhotosDatas().get(0).getmImages().get(0).getmSource();
        mFacebookAlbum.setCoverPhotoPath(mCoverPhoto);
        return mFacebookAlbum;
    }
}
