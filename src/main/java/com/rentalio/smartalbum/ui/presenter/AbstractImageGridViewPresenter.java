/*
 * Adds image handling to the base grid presenter, which does the paging. Each loaded page is
 * appended both to itemList and, as view models, to the grid in the same order. Because of this, a
 * grid position indexes itemList directly when an image is opened in DetailActivity.
 * addImagesToAlbums hands the work to the interactor and reports the result to the view, if one is
 * still attached.
 */
package com.rentalio.smartalbum.ui.presenter;

import android.app.Activity;
import android.view.View;

import com.rentalio.smartalbum.domain.interactor.AddImagesInteractor;
import com.rentalio.smartalbum.domain.interactor.GetAlbums;
import com.rentalio.smartalbum.domain.interactor.GetPaginatedAlbums;
import com.rentalio.smartalbum.domain.model.Image;
import com.rentalio.smartalbum.domain.model.ImageList;
import com.rentalio.smartalbum.ui.activity.DetailActivity;
import com.rentalio.smartalbum.ui.viewmodel.ImageViewModel;
import com.rentalio.smartalbum.ui.viewmodel.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid presenter of a source's images: loads them page by page, opens one full screen and adds
 * the selected ones to an album.
 */
public abstract class AbstractImageGridViewPresenter extends AbstractItemGridViewPresenter<Image, ImageList> {

    private AddImagesInteractor addImagesInteractor;

    protected AbstractImageGridViewPresenter(GetAlbums getAlbums, GetPaginatedAlbums getPaginatedAlbums,
                                             AddImagesInteractor addImagesInteractor) {
        super(getAlbums, getPaginatedAlbums);
        this.addImagesInteractor = addImagesInteractor;
    }

    @Override
    protected ImageList newItemList() {
        return new ImageList();
    }

    @Override
    protected void addItems(List<Image> images) {
        // There is one model per image, in page order, so grid position n stays itemList's n-th
        // image across pages.
        List<Model> models = new ArrayList<>();
        for (Image image : images) {
            models.add(new ImageViewModel(image, 0, 0, 0));
        }
        // The base class calls addItems only while a view is attached, so view is not checked
        // here.
        itemList.addAll(images);
        view.add(models);
    }

    /**
     * Opens the image at position full screen, where it can be selected too.
     */
    @Override
    public void onItemSelected(int position, View view, Activity activity, String albumId, String albumCreatorId) {
        DetailActivity.navigate(activity, itemList, position, true);
    }

    @Override
    public void addImagesToAlbums(String albumId, String urlsJson) {
        addImagesInteractor.addImages(albumId, urlsJson, new AddImagesInteractor.Callback() {
            @Override
            public void onSuccess() {
                // The view is null after onViewDestroy, and a result that arrives after that is
                // dropped.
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
}
