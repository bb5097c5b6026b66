package com.rentalio.smartalbum.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.rentalio.smartalbum.domain.interactor.GetAlbums;
import com.rentalio.smartalbum.domain.model.ImageList;
import com.rentalio.smartalbum.domain.repository.model.created_album.UserImage;
import com.rentalio.smartalbum.ui.activity.DetailActivity;
import com.rentalio.smartalbum.ui.view.AlbumImagesGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The grid's adapter is given the same UserImage objects that this presenter keeps, so images the
 * adapter removes are gone from both.
 */
public class CreatedAlbumImagesGridViewPresenterImpl implements CreatedAlbumImagesGridViewPresenter, GetAlbums.Callback<UserImage> {

    private Context context;
    private GetAlbums getImages;
    private AlbumImagesGridView view;
    private List<UserImage> userImages = new ArrayList<>();

    /**
     * getImages is null for an album opened from a share link, whose images come through
     * initializeImages.
     */
    public CreatedAlbumImagesGridViewPresenterImpl(Context context, GetAlbums getImages) {
        this.context = context;
        this.getImages = getImages;
    }

    @Override
    public void setView(AlbumImagesGridView view) {
        this.view = view;
    }

    @Override
    public void onViewCreate() {
    }

    /**
     * An album from a share link keeps its images: there is nothing to load them again from.
     */
    @Override
    public void initialize() {
        if (getImages != null) {
            userImages = new ArrayList<>();
        }
    }

    /**
     * An album from a share link shows again the images it came with; the grid asks for a reload
     * whenever images are added or shares change anywhere in the app.
     */
    @Override
    public void callApiForAlbums() {
        if (getImages == null) {
            view.add(new ArrayList<>(userImages));
            return;
        }
        view.showLoading();
        getImages.execute(this);
    }

    @Override
    public void onAlbums(List<UserImage> albums) {
        List<UserImage> images = albums != null ? albums : new ArrayList<UserImage>();
        userImages.addAll(images);
        if (view != null) {
            view.add(images);
        }
    }

    /**
     * An album's images come in one page.
     */
    @Override
    public void nextPage(String nextPage) {
    }

    @Override
    public void onError() {
        if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void initializeImages(List<UserImage> images) {
        userImages = new ArrayList<>();
        if (images != null) {
            userImages.addAll(images);
        }
    }

    /**
     * Opens the album's images full screen at the tapped one. Selecting there is off: the album
     * grid selects for deletion only in its own action mode.
     */
    @Override
    public void onItemSelected(int absoluteItemPosition, View view, Activity activity, String albumId) {
        ImageList imageList = new ImageList();
        for (UserImage userImage : userImages) {
            imageList.addAll(userImage.getImages());
        }
        DetailActivity.navigate(activity, imageList, absoluteItemPosition, false);
    }

    /**
     * The adapter keeps the selection and removes the selected images itself.
     */
    @Override
    public void onItemSelectedForRemove(int absoluteItemPosition) {
    }

    /**
     * Drops the users whose images have all been deleted, as the adapter drops their headers.
     */
    @Override
    public void onRemoveSelectedItems() {
        Iterator<UserImage> iterator = userImages.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getImageCount() == 0) {
                iterator.remove();
            }
        }
    }

    @Override
    public List<UserImage> getParcelableCollection() {
        return userImages;
    }

    @Override
    public void restoreParcelableCollection(List<UserImage> images) {
        initializeImages(images);
        if (view != null) {
            view.add(new ArrayList<>(userImages));
        }
    }

    @Override
    public void onViewDestroy() {
        view = null;
    }
}
