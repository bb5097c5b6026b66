package com.rentalio.smartalbum.ui.presenter;

import android.app.Activity;

import com.rentalio.smartalbum.domain.interactor.AddImagesInteractor;
import com.rentalio.smartalbum.domain.interactor.GetAlbums;
import com.rentalio.smartalbum.domain.interactor.GetPaginatedAlbums;

/**
 * Presenter of the user's Instagram photos: loads them page by page, opens one full screen and
 * adds the selected ones to an album.
 */
public class InstagramGridViewPresenterImpl extends AbstractImageGridViewPresenter {

    private Activity activity;

    public InstagramGridViewPresenterImpl(Activity activity, GetAlbums getAlbums, GetPaginatedAlbums getPaginatedAlbums,
                                          AddImagesInteractor addImagesInteractor) {
        super(getAlbums, getPaginatedAlbums, addImagesInteractor);
        this.activity = activity;
    }
}
