/*
 * Gson model for a share reply: an error flag, a message, and a share count taken from the
 * total_shares key.
 */
package com.rentalio.smartalbum.domain.model;

import com.google.gson.annotations.SerializedName;

public class ShareResponse {

    private boolean error;
    private String message;
    @SerializedName("total_shares")
    int totalShares;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalShares() {
        return totalShares;
    }

}
