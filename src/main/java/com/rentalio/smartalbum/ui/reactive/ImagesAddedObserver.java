package com.rentalio.smartalbum.ui.reactive;

/**
 * Told when images were added to or removed from an album, so that album lists reload.
 */
public interface ImagesAddedObserver {

    void onImagesAdded();
}
