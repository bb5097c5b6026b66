package com.rentalio.smartalbum.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.GetAlbums;
import com.rentalio.smartalbum.domain.interactor.GetPaginatedAlbums;
import com.rentalio.smartalbum.domain.model.GooglePhotosAlbum;
import com.rentalio.smartalbum.domain.model.GooglePhotosAlbumList;
import com.rentalio.smartalbum.ui.activity.SocialAlbumImagesActivity;
import com.rentalio.smartalbum.ui.view.AlbumGridView;
import com.rentalio.smartalbum.ui.viewmodel.AlbumViewModel;
import com.rentalio.smartalbum.ui.viewmodel.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the linked account's Google Photos albums. They all come in one feed, so there is
 * no paging. A tapped album opens in SocialAlbumImagesActivity with its feed entry.
 */
public class GooglePhotosPresenterImpl implements ItemGridViewPresenter {

    private Activity activity;
    private GetAlbums getAlbums;
    private GetPaginatedAlbums getPaginatedAlbums;
    /**
     * Whether the albums are Google Photos albums; true here.
     */
    private boolean isGooglePhotos;
    private AlbumGridView view;
    private GooglePhotosAlbumList albumList = new GooglePhotosAlbumList();

    public GooglePhotosPresenterImpl(Activity activity, GetAlbums getAlbums, GetPaginatedAlbums getPaginatedAlbums,
                                     boolean isGooglePhotos) {
        this.activity = activity;
        this.getAlbums = getAlbums;
        this.getPaginatedAlbums = getPaginatedAlbums;
        this.isGooglePhotos = isGooglePhotos;
    }

    @Override
    public void setView(AlbumGridView view) {
        this.view = view;
    }

    @Override
    public void onViewCreate() {
    }

    @Override
    public void initialize() {
        albumList = new GooglePhotosAlbumList();
    }

    @Override
    public void callApiForAlbums() {
        view.showLoading();
        getAlbums.execute(new GetAlbums.Callback<GooglePhotosAlbum>() {
            @Override
            public void onAlbums(List<GooglePhotosAlbum> albums) {
                if (view != null) {
                    List<Model> models = new ArrayList<>();
                    for (GooglePhotosAlbum album : albums) {
                        Integer photosUsed = album.getAlbumEntry().getPhotosUsed();
                        models.add(new AlbumViewModel(album.getAlbumName(), photosUsed == null ? 0 : photosUsed,
                                album.getCoverPhotoPath()));
                    }
                    albumList.addAll(albums);
                    view.add(models);
                    view.hideLoading();
                }
            }

            @Override
            public void nextPage(String nextPage) {
            }

            @Override
            public void onError() {
                if (view != null) {
                    view.hideLoading();
                    view.onError();
                }
            }
        });
    }

    /**
     * The albums come in one feed; there is no next page.
     */
    @Override
    public void onLastItemViewed() {
    }

    /**
     * Opens the album at position; albumId and albumCreatorId name the album that the photos are
     * added to.
     */
    @Override
    public void onItemSelected(int position, View view, Activity activity, String albumId, String albumCreatorId) {
        GooglePhotosAlbum album = albumList.getAlbums().get(position);
        // The entry loads the photos; the new screen takes it from here.
        SocialAlbumImagesActivity.navigate(album.getAlbumEntry());
        Intent intent = new Intent(activity, SocialAlbumImagesActivity.class);
        intent.putExtra("is_google_photos", true);
        intent.putExtra("album_name", album.getAlbumName());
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

    @Override
    public Object getParcelableCollection() {
        return albumList;
    }

    /**
     * Only keeps the albums.
     */
    @Override
    public void restoreParcelableCollection(Object collection) {
        if (collection instanceof GooglePhotosAlbumList) {
            albumList = (GooglePhotosAlbumList) collection;
        }
    }

    @Override
    public void onViewDestroy() {
        view = null;
    }
}
