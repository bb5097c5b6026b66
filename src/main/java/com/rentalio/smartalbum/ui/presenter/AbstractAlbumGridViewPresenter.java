package com.rentalio.smartalbum.ui.presenter;

import android.app.Activity;
import android.content.Intent;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.GetAlbums;
import com.rentalio.smartalbum.domain.interactor.GetPaginatedAlbums;

/**
 * A grid presenter of a source's albums: a tapped album opens in SocialAlbumImagesActivity, where
 * its photos are added to an album.
 *
 * @param <T> the source's albums
 * @param <C> the list that keeps them
 */
public abstract class AbstractAlbumGridViewPresenter<T, C> extends AbstractItemGridViewPresenter<T, C> {

    private Activity activity;
    /**
     * Whether the albums are Google Photos albums (GooglePhotosPresenterImpl); false for Facebook.
     */
    private boolean isGooglePhotos;

    protected AbstractAlbumGridViewPresenter(Activity activity, GetAlbums getAlbums, GetPaginatedAlbums getPaginatedAlbums,
                                             boolean isGooglePhotos) {
        super(getAlbums, getPaginatedAlbums);
        this.activity = activity;
        this.isGooglePhotos = isGooglePhotos;
    }

    /**
     * Starts intent, which names the album to open; albumId and albumCreatorId name the album that
     * the photos are added to.
     */
    protected void openAlbum(Activity activity, Intent intent, String albumName, String albumId, String albumCreatorId) {
        intent.putExtra("album_name", albumName);
        intent.putExtra("com.rentalio.nextpix.ui.activity.extra_album_id", albumId);
        intent.putExtra("com.rentalio.nextpix.ui.activity.extra_album_creator_id", albumCreatorId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Albums are not added themselves; their photos are, from SocialAlbumImagesActivity.
     */
    @Override
    public void addImagesToAlbums(String albumId, String urlsJson) {
    }
}
