/*
 * Comment list reply with an error flag and a message; its fields are package-private so the
 * parcel wrapper can set them.
 */
package com.rentalio.smartalbum.domain.model;

import java.util.List;

public class CommentResponse {
    boolean error;
    String message;
    List<Comment> comments;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<Comment> getComments() {
        return comments;
    }
}
