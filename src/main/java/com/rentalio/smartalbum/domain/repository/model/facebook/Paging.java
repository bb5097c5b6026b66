/*
 * Gson target for a paging object; its cursors key parses into Cursors.
 */
package com.rentalio.smartalbum.domain.repository.model.facebook;

import com.google.gson.annotations.SerializedName;

public class Paging {

    @SerializedName("cursors")
    private Cursors cursors;

    public Cursors getCursors() {
        return cursors;
    }
}
