/*
 * A serializable record of one gallery folder. folderImages is a TreeSet, so its strings stay
 * sorted in natural order and duplicates are dropped.
 */
package com.rentalio.smartalbum.domain.model;

import java.io.Serializable;
import java.util.TreeSet;

public class GalleryAlbumModel implements Serializable {

    public TreeSet<String> folderImages = new TreeSet<>();
    public String folderName;
    public String folderImagePath;

    public String getFolderName() {
        return folderName;
    }

    public String getFolderImagePath() {
        return folderImagePath;
    }
}
