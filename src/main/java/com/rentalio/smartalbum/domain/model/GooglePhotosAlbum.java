package com.rentalio.smartalbum.domain.model;

import com.google.gdata.data.photos.AlbumEntry;

/**
 * One Picasa Web Albums (Google Photos) album of the linked account: its name, the URL of its
 * cover thumbnail and the feed entry that loads its photos.
 */
public class GooglePhotosAlbum {

    String albumName;
    String coverPhotoPath;
    AlbumEntry albumEntry;

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getCoverPhotoPath() {
        return coverPhotoPath;
    }

    public void setCoverPhotoPath(String coverPhotoPath) {
        this.coverPhotoPath = coverPhotoPath;
    }

    public AlbumEntry getAlbumEntry() {
        return albumEntry;
    }

    public void setAlbumEntry(AlbumEntry albumEntry) {
        this.albumEntry = albumEntry;
    }
}
