/*
 * Holds images in a private list. getImages returns the live list itself, so a caller's edits
 * change this object.
 */
package com.rentalio.smartalbum.domain.model;

import java.util.ArrayList;
import java.util.List;

public class ImageList {
    private ArrayList<Image> imageList = new ArrayList<Image>();

    public void addAll(List<Image> images) {
        imageList.addAll(images);
    }

    public ArrayList<Image> getImages()
    {
        return imageList;
    }
}
