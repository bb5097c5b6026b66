/*
 * Holds an API call's error flag and message, which are read through two getters.
 */
package com.rentalio.smartalbum.domain.model;

public class ApiResponse {
    private boolean error;
    private String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
