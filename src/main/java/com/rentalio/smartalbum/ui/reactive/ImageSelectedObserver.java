package com.rentalio.smartalbum.ui.reactive;

/**
 * Told when the full-screen view selects or unselects the image at a grid position.
 */
public interface ImageSelectedObserver {

    void onImageSelected(int position);

    void onImageUnselected(int position);
}
