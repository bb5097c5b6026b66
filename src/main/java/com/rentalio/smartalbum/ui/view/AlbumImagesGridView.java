package com.rentalio.smartalbum.ui.view;

import com.rentalio.smartalbum.domain.repository.model.created_album.UserImage;

import java.util.List;

/**
 * The images of one album, grouped by the user who added them.
 */
public interface AlbumImagesGridView {

    void showLoading();

    void hideLoading();

    void activateLastAlbumViewListener();

    void add(List<UserImage> models);
}
