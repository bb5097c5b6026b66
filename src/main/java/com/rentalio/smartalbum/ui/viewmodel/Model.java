package com.rentalio.smartalbum.ui.viewmodel;

/**
 * An item shown in a grid of albums or images.
 */
public interface Model {
}
