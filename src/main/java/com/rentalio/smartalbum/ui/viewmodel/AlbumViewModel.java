package com.rentalio.smartalbum.ui.viewmodel;

/**
 * An album of a photo source (Facebook, Google Photos) in FacebookAlbumsAdapter: its name, its
 * number of photos and its cover image URL.
 */
public class AlbumViewModel implements Model {

    private String albumName;
    private int photosCount;
    private String coverPhotoPath;

    public AlbumViewModel(String albumName, int photosCount, String coverPhotoPath) {
        this.albumName = albumName;
        this.photosCount = photosCount;
        this.coverPhotoPath = coverPhotoPath;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getPhotosCount() {
        return photosCount;
    }

    public String getCoverPhotoPath() {
        return coverPhotoPath;
    }
}
