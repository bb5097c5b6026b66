/*
 * Parsed update-check reply holding a Gson-mapped update_available flag and an error flag, both
 * read through getters.
 */
package com.rentalio.smartalbum.domain.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class CheckUpdateResponse {
    private boolean error;
    @SerializedName("update_available")
    private boolean isUpdateAvailable;

    public boolean isError() {
        return error;
    }

    public boolean isUpdateAvailable() {
        return isUpdateAvailable;
    }
}
