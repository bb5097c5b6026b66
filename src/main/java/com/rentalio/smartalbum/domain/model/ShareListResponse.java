/*
 * Gson model for a list reply, holding an error flag and the Share entries, both read-only.
 */
package com.rentalio.smartalbum.domain.model;

import java.util.List;

public class ShareListResponse {

    private boolean error;
    private List<Share> shares;

    public boolean isError() {
        return error;
    }

    public List<Share> getShares() {
        return shares;
    }

}
