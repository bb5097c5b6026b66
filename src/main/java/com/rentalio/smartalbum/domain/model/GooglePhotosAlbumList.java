/*
 * Collects GooglePhotosAlbum entries in a list that starts empty. addAll appends to it, and
 * getAlbums returns a shallow ArrayList clone, so callers can change the copy without touching the
 * held list.
 */
package com.rentalio.smartalbum.domain.model;

import java.util.ArrayList;
import java.util.List;

public class GooglePhotosAlbumList {
    List<GooglePhotosAlbum> googlePhotosAlbumsList;

    public GooglePhotosAlbumList() {
        googlePhotosAlbumsList = new ArrayList<GooglePhotosAlbum>();
    }

    public List<GooglePhotosAlbum> getAlbums() {
        return (List<GooglePhotosAlbum>) ((ArrayList<GooglePhotosAlbum>)googlePhotosAlbumsList).clone();
    }

    public void addAll(List<GooglePhotosAlbum> data) {
        googlePhotosAlbumsList.addAll(data);
    }
}
