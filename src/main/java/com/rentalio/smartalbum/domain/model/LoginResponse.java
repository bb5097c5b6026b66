package com.rentalio.smartalbum.domain.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply to a login; the api key is sent as Authorization afterwards.
 */
public class LoginResponse {

    private boolean error;
    private String message;
    private String id;
    private String name;
    private String email;
    @SerializedName("api_key")
    private String apiKey;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getApiKey() {
        return apiKey;
    }
}
