package com.rentalio.smartalbum.ui.presenter;

import android.app.Activity;
import android.view.View;

import com.rentalio.smartalbum.domain.interactor.AddImagesInteractor;
import com.rentalio.smartalbum.domain.interactor.GetAlbums;
import com.rentalio.smartalbum.domain.interactor.GetPaginatedAlbums;
import com.rentalio.smartalbum.domain.model.Image;
import com.rentalio.smartalbum.domain.model.ImageList;
import com.rentalio.smartalbum.ui.activity.DetailActivity;
import com.rentalio.smartalbum.ui.view.AlbumGridView;
import com.rentalio.smartalbum.ui.viewmodel.ImageViewModel;
import com.rentalio.smartalbum.ui.viewmodel.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the user's Instagram photos: loads them page by page, opens one full screen and
 * adds the selected ones to an album.
 */
public class InstagramGridViewPresenterImpl implements ItemGridViewPresenter {

    private Activity activity;
    private GetAlbums getAlbums;
    private GetPaginatedAlbums getPaginatedAlbums;
    private AddImagesInteractor addImagesInteractor;
    private AlbumGridView view;
    private ImageList imageList = new ImageList();
    private String nextPage = "";
    private boolean pageLoading;

    public InstagramGridViewPresenterImpl(Activity activity, GetAlbums getAlbums, GetPaginatedAlbums getPaginatedAlbums,
                                          AddImagesInteractor addImagesInteractor) {
        this.activity = activity;
        this.getAlbums = getAlbums;
        this.getPaginatedAlbums = getPaginatedAlbums;
        this.addImagesInteractor = addImagesInteractor;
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
        imageList = new ImageList();
        nextPage = "";
        pageLoading = false;
    }

    @Override
    public void callApiForAlbums() {
        view.showLoading();
        getAlbums.execute(new GetAlbums.Callback<Image>() {
            @Override
            public void onAlbums(List<Image> images) {
                if (view != null) {
                    addImages(images);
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
        getPaginatedAlbums.execute(nextPage, new GetPaginatedAlbums.Callback<Image>() {
            @Override
            public void onAlbums(List<Image> images) {
                if (view != null) {
                    addImages(images);
                }
            }

            @Override
            public void nextPage(String page) {
                pageLoading = false;
                if (view != null) {
                    view.hidePaginationLoading();
                }
                onNextPage(page);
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

    private void addImages(List<Image> images) {
        List<Model> models = new ArrayList<>();
        for (Image image : images) {
            models.add(new ImageViewModel(image, 0, 0, 0));
        }
        imageList.addAll(images);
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
     * Opens the photo at position full screen, where it can be selected too.
     */
    @Override
    public void onItemSelected(int position, View view, Activity activity, String albumId, String albumCreatorId) {
        DetailActivity.navigate(activity, imageList, position, true);
    }

    @Override
    public void addImagesToAlbums(String albumId, String urlsJson) {
        addImagesInteractor.addImages(albumId, urlsJson, new AddImagesInteractor.Callback() {
            @Override
            public void onSuccess() {
                if (view != null) {
                    view.onImagesAddedSuccessfully();
                }
            }

            @Override
            public void onError() {
                if (view != null) {
                    view.onImagesAddedFailed();
                }
            }
        });
    }

    @Override
    public Object getParcelableCollection() {
        return imageList;
    }

    @Override
    public void restoreParcelableCollection(Object collection) {
        if (collection instanceof ImageList) {
            imageList = (ImageList) collection;
        }
    }

    @Override
    public void onViewDestroy() {
        view = null;
    }
}
