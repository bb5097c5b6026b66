/*
 * Holds the result of a like action as Gson parses it: an error flag and the total_likes count.
 */
package com.rentalio.smartalbum.domain.model;

import com.google.gson.annotations.SerializedName;

public class LikeAlbumResponse {
    boolean error;

    @SerializedName("total_likes")
    int totalLikes;

    public boolean isError() {
        return error;
    }

    public int getTotalLikes() {
        return totalLikes;
    }
}
