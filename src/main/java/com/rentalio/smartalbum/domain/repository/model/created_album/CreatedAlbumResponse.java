/*
 * Read-only result holding an error flag and a list of CreatedAlbum; the getters return the fields
 * as stored, so albums may be null.
 */
package com.rentalio.smartalbum.domain.repository.model.created_album;

import com.rentalio.smartalbum.domain.model.CreatedAlbum;

import java.util.List;

public class CreatedAlbumResponse {

    private boolean error;
    private List<CreatedAlbum> albums;

    public boolean isError() {
        return error;
    }

    public List<CreatedAlbum> getAlbums() {
        return albums;
    }
}
