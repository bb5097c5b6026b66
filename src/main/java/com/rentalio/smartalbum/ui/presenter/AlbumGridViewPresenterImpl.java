package com.rentalio.smartalbum.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rentalio.smartalbum.R;
import com.rentalio.smartalbum.domain.interactor.GetAlbums;
import com.rentalio.smartalbum.domain.interactor.GetPaginatedAlbums;
import com.rentalio.smartalbum.domain.model.FacebookAlbum;
import com.rentalio.smartalbum.domain.model.FacebookAlbumList;
import com.rentalio.smartalbum.ui.activity.SocialAlbumImagesActivity;
import com.rentalio.smartalbum.ui.view.AlbumGridView;
import com.rentalio.smartalbum.ui.viewmodel.AlbumViewModel;
import com.rentalio.smartalbum.ui.viewmodel.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the user's Facebook albums: loads them page by page and opens the album the user
 * taps in SocialAlbumImagesActivity.
 */
public class AlbumGridViewPresenterImpl implements ItemGridViewPresenter {

    private Activity activity;
    private GetAlbums getAlbums;
    private GetPaginatedAlbums getPaginatedAlbums;
    /**
     * Whether the albums are Google Photos albums; false for Facebook.
     */
    private boolean isGooglePhotos;
    private AlbumGridView view;
    private FacebookAlbumList albumList = new FacebookAlbumList();
    private String nextPage = "";
    private boolean pageLoading;

    public AlbumGridViewPresenterImpl(Activity activity, GetAlbums getAlbums, GetPaginatedAlbums getPaginatedAlbums,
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
        albumList = new FacebookAlbumList();
        nextPage = "";
        pageLoading = false;
    }

    @Override
    public void callApiForAlbums() {
        view.showLoading();
        getAlbums.execute(new GetAlbums.Callback<FacebookAlbum>() {
            @Override
            public void onAlbums(List<FacebookAlbum> albums) {
                if (view != null) {
                    // The first page replaces whatever was kept, so positions match the grid.
                    albumList = new FacebookAlbumList();
                    addAlbums(albums);
                    view.hideLoading();
                }
            }

            @Override
            public void nextPage(String page) {
                onNextPage(page);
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

    @Override
    public void onLastItemViewed() {
        // Scrolling reports the last item many times; one page is asked for at a time.
        if (pageLoading || nextPage == null || nextPage.isEmpty()) {
            return;
        }
        pageLoading = true;
        view.showPaginationLoading();
        getPaginatedAlbums.execute(nextPage, new GetPaginatedAlbums.Callback<FacebookAlbum>() {
            private boolean emptyPage;

            @Override
            public void onAlbums(List<FacebookAlbum> albums) {
                emptyPage = albums.isEmpty();
                if (view != null) {
                    addAlbums(albums);
                }
            }

            @Override
            public void nextPage(String page) {
                pageLoading = false;
                if (view != null) {
                    view.hidePaginationLoading();
                }
                // Graph sends an after cursor on the last page too: an empty page ends paging.
                onNextPage(emptyPage ? "" : page);
            }

            @Override
            public void onError() {
                pageLoading = false;
                if (view != null) {
                    view.hidePaginationLoading();
                    view.onError();
                }
            }
        });
    }

    private void addAlbums(List<FacebookAlbum> albums) {
        List<Model> models = new ArrayList<>();
        for (FacebookAlbum album : albums) {
            models.add(new AlbumViewModel(album.getAlbumName(), album.getPhotosCount(), album.getCoverPhotoPath()));
        }
        albumList.addAll(albums);
        view.add(models);
    }

    private void onNextPage(String page) {
        nextPage = page;
        if (view == null) {
            return;
        }
        if (page != null && !page.isEmpty()) {
            view.activateLastAlbumViewListener();
        } else {
            view.disableLastAlbumViewListener();
        }
    }

    /**
     * Opens the album at position; albumId and albumCreatorId name the album that the photos are
     * added to.
     */
    @Override
    public void onItemSelected(int position, View view, Activity activity, String albumId, String albumCreatorId) {
        FacebookAlbum album = albumList.getAlbums().get(position);
        Intent intent = new Intent(activity, SocialAlbumImagesActivity.class);
        intent.putExtra("album_id", String.valueOf(album.getId()));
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
        if (collection instanceof FacebookAlbumList) {
            albumList = (FacebookAlbumList) collection;
        }
    }

    @Override
    public void onViewDestroy() {
        view = null;
    }
}
