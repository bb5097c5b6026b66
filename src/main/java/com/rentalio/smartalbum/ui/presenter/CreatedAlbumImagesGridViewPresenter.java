package com.rentalio.smartalbum.ui.presenter;

import android.app.Activity;
import android.view.View;

import com.rentalio.smartalbum.domain.repository.model.created_album.UserImage;
import com.rentalio.smartalbum.ui.view.AlbumImagesGridView;

import java.util.List;

/**
 * Loads an album's images, grouped by user, into an AlbumImagesGridView and opens one full screen.
 * Item positions are absolute: the index of the image in the album, not counting section headers.
 */
public interface CreatedAlbumImagesGridViewPresenter {

    void setView(AlbumImagesGridView view);

    void onViewCreate();

    /**
     * Forgets the images loaded so far, before a fresh load.
     */
    void initialize();

    void callApiForAlbums();

    /**
     * Takes the images that arrived another way (the album looked up from a share link).
     */
    void initializeImages(List<UserImage> userImages);

    void onItemSelected(int absoluteItemPosition, View view, Activity activity, String albumId);

    void onItemSelectedForRemove(int absoluteItemPosition);

    /**
     * Called once the selected images are deleted and gone from the grid.
     */
    void onRemoveSelectedItems();

    /**
     * The loaded images, for saving in the instance state.
     */
    List<UserImage> getParcelableCollection();

    /**
     * Takes back the saved images and shows them.
     */
    void restoreParcelableCollection(List<UserImage> userImages);

    void onViewDestroy();
}
