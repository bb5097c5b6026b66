/*
 * A plain holder for one Facebook album: its name, creation date, photo count, cover path and
 * numeric id, read and set through bean accessors, plus a list of its images kept as a
 * package-level field.
 */
package com.rentalio.smartalbum.domain.model;

import java.util.List;

/**
 * One Facebook album of the user. Its fields are package-private so the Parceler wrapper
 * (FacebookAlbumList$$Parcelable) can reach them.
 */
public class FacebookAlbum {

    int photosCount;
    String albumName;
    /**
     * The list has no accessor here, so only code in this package, such as the Parceler wrapper,
     * reads or sets it.
     */
    List<Image> images;
    String createdDate;
    String coverPhotoPath;
    long id;

    /**
     * Every field starts at its default, 0 or null, until a setter or the wrapper fills it.
     */
    public FacebookAlbum() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getPhotosCount() {
        return photosCount;
    }

    public void setPhotosCount(int photosCount) {
        this.photosCount = photosCount;
    }

    public String getCoverPhotoPath() {
        return coverPhotoPath;
    }

    public void setCoverPhotoPath(String coverPhotoPath) {
        this.coverPhotoPath = coverPhotoPath;
    }
}
