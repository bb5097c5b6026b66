package com.rentalio.smartalbum.domain.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply to a posted comment: the id the server gave it.
 */
public class SendCommentResponse {

    private boolean error;
    private String message;
    @SerializedName("comment_id")
    private int id;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }
}
