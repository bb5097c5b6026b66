package com.rentalio.smartalbum.domain.model;

import com.google.gson.annotations.SerializedName;

/**
 * One image of an album or of a source. Its fields are package-private so the Parceler wrappers
 * can reach them.
 */
public class Image {

    @SerializedName("id")
    String imageId;
    @SerializedName("path")
    String imagePath;
    @SerializedName("url")
    String imageUrl;
    @SerializedName("can_delete")
    boolean canDelete;

    public String getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isCanDelete() {
        return canDelete;
    }
}
