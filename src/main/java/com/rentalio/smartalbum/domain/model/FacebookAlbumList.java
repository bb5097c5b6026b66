/*
 * Keeps a list of FacebookAlbum entries that starts empty. getAlbums returns a shallow ArrayList
 * clone, while addAll appends to the held list.
 */
package com.rentalio.smartalbum.domain.model;

import java.util.ArrayList;
import java.util.List;

public class FacebookAlbumList {
    List<FacebookAlbum> facebookAlbumList;

    public FacebookAlbumList()
    {
        facebookAlbumList = new ArrayList<FacebookAlbum>();
    }

    public List<FacebookAlbum>  getAlbums() {
        return (List<FacebookAlbum>) ((ArrayList<FacebookAlbum>)facebookAlbumList).clone();
    }

    public void addAll(List<FacebookAlbum> data) {
        facebookAlbumList.addAll(data);
    }
}
