package com.rentalio.smartalbum.ui.presenter;

import android.app.Activity;
import android.view.View;

import com.rentalio.smartalbum.ui.view.AlbumGridView;

/**
 * Loads a grid of albums or images from a photo source into an AlbumGridView and opens the item the
 * user taps.
 */
public interface ItemGridViewPresenter {

    void setView(AlbumGridView view);

    void onViewCreate();

    /**
     * Forgets the items loaded so far, before a fresh load.
     */
    void initialize();

    void callApiForAlbums();

    /**
     * Called while the last item is in view; loads the next page, if there is one.
     */
    void onLastItemViewed();

    void onItemSelected(int position, View view, Activity activity, String albumId, String albumCreatorId);

    /**
     * Adds the images (a JSON array of their URLs) to the album.
     */
    void addImagesToAlbums(String albumId, String urlsJson);

    /**
     * The loaded items, for saving in the instance state.
     */
    Object getParcelableCollection();

    void restoreParcelableCollection(Object collection);

    void onViewDestroy();
}
