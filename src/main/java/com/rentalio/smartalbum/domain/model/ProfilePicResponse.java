/*
 * Gson model that pairs an email with a profile picture value read from the profile_pic JSON key.
 */
package com.rentalio.smartalbum.domain.model;

import com.google.gson.annotations.SerializedName;

public class ProfilePicResponse {

    @SerializedName("profile_pic")
    String profilePic;
    String email;

    public String getProfilePic() {
        return profilePic;
    }

}
