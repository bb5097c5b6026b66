/*
 * Holds the reply for one notification's details: an error flag, a message and a CreatedAlbum.
 */
package com.rentalio.smartalbum.domain.model;

public class NotificationDetailResponse {

    private boolean error;
    private String message;
    private CreatedAlbum album;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public CreatedAlbum getAlbum() {
        return album;
    }
}
