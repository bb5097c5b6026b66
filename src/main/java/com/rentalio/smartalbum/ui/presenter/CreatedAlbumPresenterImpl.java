/*
 * Acts as both presenter and the GetAlbums callback: getAlbums shows the loader and passes itself
 * to the interactor, which answers through onAlbums or onError. Loaded albums are appended to one
 * CreatedAlbumList that also serves as the saved-state copy, so initialize has to run before a
 * reload or the list holds the albums twice. setView must be called before getAlbums, createAlbum
 * or restoreParcelableCollection, because those use the view without a null check.
 */
package com.rentalio.smartalbum.ui.presenter;

import android.app.Activity;
import android.view.View;

import com.rentalio.smartalbum.domain.interactor.CreatedAlbumInteractor;
import com.rentalio.smartalbum.domain.interactor.DeleteAlbumInteractor;
import com.rentalio.smartalbum.domain.interactor.GetAlbums;
import com.rentalio.smartalbum.domain.model.CreatedAlbum;
import com.rentalio.smartalbum.domain.model.CreatedAlbumList;
import com.rentalio.smartalbum.ui.activity.AlbumImagesActivity;
import com.rentalio.smartalbum.ui.view.CreatedAlbumGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the album list: loads the albums from the server, keeps them for the saved state, creates
 * albums and opens the album screen. The delete interactor is kept, but the fragment deletes
 * through its own.
 */
public class CreatedAlbumPresenterImpl implements CreatedAlbumPresenter, GetAlbums.Callback<CreatedAlbum> {

    private Activity activity;
    private GetAlbums getAlbums;
    private CreatedAlbumInteractor createdAlbumInteractor;
    private DeleteAlbumInteractor deleteAlbumInteractor;
    private CreatedAlbumGridView view;
    /**
     * Albums received so far. It is replaced by initialize and restoreParcelableCollection, and
     * getParcelableCollection returns it as is, so the caller holds this same object.
     */
    private CreatedAlbumList collection;

    public CreatedAlbumPresenterImpl(Activity activity, GetAlbums getAlbums, CreatedAlbumInteractor createdAlbumInteractor, DeleteAlbumInteractor deleteAlbumInteractor) {
        this.activity = activity;
        this.getAlbums = getAlbums;
        this.createdAlbumInteractor = createdAlbumInteractor;
        this.deleteAlbumInteractor = deleteAlbumInteractor;
        collection = new CreatedAlbumList();
    }

    @Override
    public void setView(CreatedAlbumGridView view) {
        this.view = view;
    }

    @Override
    public void onViewCreate() {
    }

    @Override
    public void initialize() {
        collection = new CreatedAlbumList();
    }

    @Override
    public void getAlbums() {
        view.showLoading();
        getAlbums.execute(this);
    }

    @Override
    public void onAlbums(List<CreatedAlbum> albums) {
        // The server may leave the list out when there is no album.
        if (albums == null) {
            // An empty list keeps addAll and view.add working and still lets the loader be hidden.
            albums = new ArrayList<>();
        }
        // Appended, not replaced: two answers with no initialize between them leave both lists in
        // collection.
        collection.addAll(albums);
        view.add(albums);
        view.hideLoading();
    }

    @Override
    public void nextPage(String nextPage) {
        // The album list comes in one page.
    }

    @Override
    public void onError() {
        view.hideLoading();
        view.onError();
    }

    @Override
    public void createAlbum(String albumName) {
        // The result goes only to the view; collection is left unchanged by a create.
        createdAlbumInteractor.createAlbum(albumName, new CreatedAlbumInteractor.Callback() {
            @Override
            public void onSuccess() {
                view.onCreateAlbumSuccess();
            }

            @Override
            public void onError(String message) {
                view.onCreateAlbumError(message);
            }
        });
    }

    @Override
    public void onItemSelected(List<CreatedAlbum> albums, int position, View sharedView) {
        // The albums are copied into an ArrayList whatever list type the caller passes in.
        AlbumImagesActivity.navigate(activity, sharedView, new ArrayList<>(albums), position, 0);
    }

    @Override
    public CreatedAlbumList getParcelableCollection() {
        return collection;
    }

    @Override
    public void restoreParcelableCollection(CreatedAlbumList albums) {
        // A null argument leaves collection and the view as they are.
        if (albums != null) {
            collection = albums;
            view.add(collection.getCreatedAlbums());
        }
    }
}
