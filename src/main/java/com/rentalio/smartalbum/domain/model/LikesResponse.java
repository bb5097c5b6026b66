/*
 * Bundles an error flag, a message and a list of Like entries, exposed through getters only.
 */
package com.rentalio.smartalbum.domain.model;

import java.util.List;

public class LikesResponse {
    boolean error;
    List<Like> likes;
    String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<Like> getLikes() {
        return likes;
    }
}
