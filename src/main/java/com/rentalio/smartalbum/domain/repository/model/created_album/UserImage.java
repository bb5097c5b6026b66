/*
 * JSON model for one user's images in an album (name, time, profile picture and image list), with
 * package-private fields the parcel wrappers set directly.
 */
package com.rentalio.smartalbum.domain.repository.model.created_album;

import com.google.gson.annotations.SerializedName;
import com.rentalio.smartalbum.domain.model.Image;

import java.util.List;

public class UserImage {

    int imageCount;

    @SerializedName("user_name")
    String userName;

    @SerializedName("time")
    String time;

    @SerializedName("profile_pic")
    String profilePic;

    @SerializedName("images")
    List<Image> images;

    public UserImage() {
    }

    public String getUserName() {
        return userName;
    }

    public String getTime() {
        return time;
    }

    /**
     * Counts the list instead of reading the imageCount field: a null list gives 0, and a
     * three-item list gives 3.
     */
    public int getImageCount() {
        return images !=null ? images.size() : 0;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getProfilePic() {
        return profilePic;
    }
}
