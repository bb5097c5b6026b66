/*
 * Album record parsed from JSON by Gson, with most fields mapped from snake_case keys. Fields are
 * package-private so the parcel wrapper can read and assign them directly. Most fields have plain
 * getter and setter pairs, while profilePic and path have only getters. Counts, permissions and
 * like state are held as parsed, with no checks on their values.
 */
package com.rentalio.smartalbum.domain.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CreatedAlbum {
    // Each @SerializedName names the JSON key Gson reads into the field below it. Renaming the
    // Java field does not change parsing, but changing the string does.
    @SerializedName("album_name")
    String albumName;
    @SerializedName("created_at")
    String createdTime;
    @SerializedName("images_count")
    int photosCount;
    @SerializedName("cover_url")
    String albumCoverImageUri;
    @SerializedName("id")
    String albumId;
    @SerializedName("shared_count")
    int sharedCount;
    @SerializedName("share_permission")
    int sharePermission;
    @SerializedName("sender_name")
    String senderName;
    @SerializedName("share_time")
    String shareTime;
    @SerializedName("profile_pic")
    String profilePic;
    @SerializedName("is_created")
    boolean isCreated;
    @SerializedName("creator_id")
    String creatorId;
    @SerializedName("total_likes")
    int totalLikes;
    @SerializedName("already_liked")
    boolean isAlreadyLiked;
    @SerializedName("total_comments")
    int totalComments;
    @SerializedName("edit_permission")
    int editPermission;

    // With no @SerializedName, Gson matches this field to a JSON key named path. It has a getter
    // but no setter here.
    String path;

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getPhotosCount() {
        return photosCount;
    }

    public void setPhotosCount(int photosCount) {
        this.photosCount = photosCount;
    }

    public String getAlbumCoverImageUri() {
        return albumCoverImageUri;
    }

    public void setAlbumCoverImageUri(String albumCoverImageUri) {
        this.albumCoverImageUri = albumCoverImageUri;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getSharedCount() {
        return sharedCount;
    }

    public void setSharedCount(int sharedCount) {
        this.sharedCount = sharedCount;
    }

    public int getSharePermission() {
        return sharePermission;
    }

    public void setSharePermission(int sharePermission) {
        this.sharePermission = sharePermission;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    // No setter exists, so profilePic is filled only by Gson from profile_pic or by the parcel
    // wrapper.
    public String getProfilePic() {
        return profilePic;
    }

    public boolean isCreated() {
        return isCreated;
    }

    public void setIsCreated(boolean isCreated) {
        this.isCreated = isCreated;
    }

    // Delegates to Object.equals, so two albums are equal only when they are the same instance,
    // even if their ids match. hashCode is not overridden either.
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public boolean isAlreadyLiked() {
        return isAlreadyLiked;
    }

    public void setIsAlreadyLiked(boolean isAlreadyLiked) {
        this.isAlreadyLiked = isAlreadyLiked;
    }

    public String getPath() {
        return path;
    }

    public int getEditPermission() {
        return editPermission;
    }

    public void setEditPermission(int editPermission) {
        this.editPermission = editPermission;
    }
}
