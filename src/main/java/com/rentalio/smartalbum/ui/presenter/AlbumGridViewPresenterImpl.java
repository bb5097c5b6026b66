package com.rentalio.smartalbum.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rentalio.smartalbum.domain.interactor.GetAlbums;
import com.rentalio.smartalbum.domain.interactor.GetPaginatedAlbums;
import com.rentalio.smartalbum.domain.model.FacebookAlbum;
import com.rentalio.smartalbum.domain.model.FacebookAlbumList;
import com.rentalio.smartalbum.ui.activity.SocialAlbumImagesActivity;
import com.rentalio.smartalbum.ui.viewmodel.AlbumViewModel;
import com.rentalio.smartalbum.ui.viewmodel.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the user's Facebook albums: loads them page by page and opens the album the user
 * taps in SocialAlbumImagesActivity.
 */
public class AlbumGridViewPresenterImpl extends AbstractAlbumGridViewPresenter<FacebookAlbum, FacebookAlbumList> {

    public AlbumGridViewPresenterImpl(Activity activity, GetAlbums getAlbums, GetPaginatedAlbums getPaginatedAlbums,
                                      boolean isGooglePhotos) {
        super(activity, getAlbums, getPaginatedAlbums, isGooglePhotos);
    }

    @Override
    protected FacebookAlbumList newItemList() {
        return new FacebookAlbumList();
    }

    /**
     * The first page replaces whatever was kept, so positions match the grid.
     */
    @Override
    protected void addFirstPage(List<FacebookAlbum> albums) {
        itemList = newItemList();
        addItems(albums);
    }

    /**
     * Graph sends an after cursor on the last page too: an empty page ends paging.
     */
    @Override
    protected boolean emptyPageEndsPaging() {
        return true;
    }

    @Override
    protected void addItems(List<FacebookAlbum> albums) {
        List<Model> models = new ArrayList<>();
        for (FacebookAlbum album : albums) {
            models.add(new AlbumViewModel(album.getAlbumName(), album.getPhotosCount(), album.getCoverPhotoPath()));
        }
        itemList.addAll(albums);
        view.add(models);
    }

    /**
     * Opens the album at position; albumId and albumCreatorId name the album that the photos are
     * added to.
     */
    @Override
    public void onItemSelected(int position, View view, Activity activity, String albumId, String albumCreatorId) {
        FacebookAlbum album = itemList.getAlbums().get(position);
        Intent intent = new Intent(activity, SocialAlbumImagesActivity.class);
        intent.putExtra("album_id", String.valueOf(album.getId()));
        openAlbum(activity, intent, album.getAlbumName(), albumId, albumCreatorId);
    }
}
