/*
 * Keeps a list of CreatedAlbum entries that starts empty. getCreatedAlbums returns a shallow
 * ArrayList clone, so edits to the returned list leave the held list unchanged.
 */
package com.rentalio.smartalbum.domain.model;

import java.util.ArrayList;
import java.util.List;

public class CreatedAlbumList {

    List<CreatedAlbum> createdAlbums;

    public CreatedAlbumList()
    {
        createdAlbums = new ArrayList<CreatedAlbum>();
    }

    public List<CreatedAlbum> getCreatedAlbums() {
        return (List<CreatedAlbum>) ((ArrayList<CreatedAlbum>)createdAlbums).clone();
    }

    public void addAll(List<CreatedAlbum> data) {
        if(createdAlbums!=null) {
            createdAlbums.addAll(data);
        }
    }
}
