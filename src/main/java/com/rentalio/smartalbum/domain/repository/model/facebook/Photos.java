/*
 * One photos page as Gson reads it: data becomes a PhotosData list and paging holds the cursors;
 * AlbumData and PhotosResponse both embed it.
 */
package com.rentalio.smartalbum.domain.repository.model.facebook;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Photos {
    
    @SerializedName("data")
    private List<PhotosData> mPhotosDatas;

    @SerializedName("paging")
    private Paging paging;

    public List<PhotosData> getmPhotosDatas() {
        return mPhotosDatas;
    }

    public Paging getPaging() {
        return paging;
    }
}
