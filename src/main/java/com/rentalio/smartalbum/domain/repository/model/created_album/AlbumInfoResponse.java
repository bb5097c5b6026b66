/*
 * JSON result carrying album details (key album_details) and an error flag, with package-private
 * fields so the parcel wrapper can set them directly.
 */
package com.rentalio.smartalbum.domain.repository.model.created_album;

import com.google.gson.annotations.SerializedName;

public class AlbumInfoResponse {

    @SerializedName("album_details")
    AlbumDetails albumDetails;

    boolean error;

    public boolean isError() {
        return error;
    }

    public AlbumDetails getAlbumDetails() {
        return albumDetails;
    }
}
