package com.rentalio.smartalbum.ui.presenter;

import android.view.View;

import com.rentalio.smartalbum.domain.model.CreatedAlbum;
import com.rentalio.smartalbum.domain.model.CreatedAlbumList;
import com.rentalio.smartalbum.ui.view.CreatedAlbumGridView;

import java.util.List;

/**
 * Loads the user's albums, creates new ones and opens an album from the list.
 */
public interface CreatedAlbumPresenter {

    void setView(CreatedAlbumGridView view);

    void onViewCreate();

    /**
     * Forgets the albums held so far, before a reload.
     */
    void initialize();

    void getAlbums();

    void createAlbum(String albumName);

    void onItemSelected(List<CreatedAlbum> albums, int position, View sharedView);

    CreatedAlbumList getParcelableCollection();

    /**
     * Takes back the albums saved with the fragment's state and shows them again.
     */
    void restoreParcelableCollection(CreatedAlbumList albums);
}
