/*
 * Response body carrying an error flag and a list of user images; both can only be read through
 * getters.
 */
package com.rentalio.smartalbum.domain.repository.model.created_album;

import java.util.List;

public class AlbumImagesResponse {

    /* Private Instance Variables */
    private boolean error;
    private List<UserImage> user_images;

    /* Getters */
    public boolean isError() {
        return error;
    }

    public List<UserImage> getUserImages() {
        return user_images;
    }
}
