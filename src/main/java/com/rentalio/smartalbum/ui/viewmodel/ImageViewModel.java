package com.rentalio.smartalbum.ui.viewmodel;

import com.rentalio.smartalbum.domain.model.Image;

/**
 * An image in a source grid. The gallery passes 0 for the width, height and orientation, which it
 * does not know.
 */
public class ImageViewModel implements Model {

    private Image image;
    private int width;
    private int height;
    private int orientation;

    public ImageViewModel(Image image, int width, int height, int orientation) {
        this.image = image;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
    }

    public Image getImage() {
        return image;
    }
}
