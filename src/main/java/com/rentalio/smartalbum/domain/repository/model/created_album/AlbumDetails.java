/*
 * Holds one album's details as decoded from JSON by Gson, with each field bound to its JSON key
 * through @SerializedName. The fields are package-private and have getters only. They are filled
 * either by Gson or by the Parcelable wrapper in this package, which reads and writes them
 * directly in a fixed order.
 */
package com.rentalio.smartalbum.domain.repository.model.created_album;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlbumDetails {

    /* Instance Variables */
    @SerializedName("images_count")
    int photosCount;

    @SerializedName("total_comments")
    int totalComments;

    @SerializedName("album_name")
    String albumName;

    @SerializedName("share_permission")
    int sharePermission;

    @SerializedName("shared_by")
    String sharedBy;

    @SerializedName("creator_id")
    String creatorId;

    @SerializedName("shared_time")
    String sharedTime;

    /**
     * Null when the JSON lacks a user_images key, because Gson leaves absent fields unset; the
     * parcel format keeps that null.
     */
    @SerializedName("user_images")
    List<UserImage> userImages;

    @SerializedName("id")
    String albumId;

    @SerializedName("total_likes")
    int totalLikes;

    @SerializedName("shared_count")
    int sharedCount;

    @SerializedName("edit_permission")
    int editPermission;


    /* Getters */

    public String getCreatorId() {
        return creatorId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getPhotosCount() {
        return photosCount;
    }

    public int getSharedCount() {
        return sharedCount;
    }

    public String getSharedBy() {
        return sharedBy;
    }

    public String getSharedTime() {
        return sharedTime;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public List<UserImage> getUserImages() {
        return userImages;
    }

    public int getSharePermission() {
        return sharePermission;
    }

    public int getEditPermission() {
        return editPermission;
    }
}
