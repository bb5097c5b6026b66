package com.rentalio.smartalbum.ui.view;

import com.rentalio.smartalbum.domain.model.CreatedAlbum;

import java.util.List;

/**
 * The list of albums the user created or was sent, as the presenter drives it.
 */
public interface CreatedAlbumGridView {

    void add(List<CreatedAlbum> models);

    void showLoading();

    void hideLoading();

    void onError();

    void onCreateAlbumSuccess();

    void onCreateAlbumError(String errorMsg);
}
