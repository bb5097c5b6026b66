/*
 * Holds one like entry as Gson parses it, mapping the JSON keys like_time, name and profile_pic
 * onto string fields that have getters only.
 */
package com.rentalio.smartalbum.domain.model;

import com.google.gson.annotations.SerializedName;

public class Like {
    @SerializedName("like_time")
    String likeTime;

    @SerializedName("name")
    String name;

    @SerializedName("profile_pic")
    String profilePic;

    public String getName() {
        return name;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getLikeTime() {
        return likeTime;
    }
}
