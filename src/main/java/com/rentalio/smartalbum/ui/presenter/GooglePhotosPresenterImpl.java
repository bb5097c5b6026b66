package com.rentalio.smartalbum.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rentalio.smartalbum.domain.interactor.GetAlbums;
import com.rentalio.smartalbum.domain.interactor.GetPaginatedAlbums;
import com.rentalio.smartalbum.domain.model.GooglePhotosAlbum;
import com.rentalio.smartalbum.domain.model.GooglePhotosAlbumList;
import com.rentalio.smartalbum.ui.activity.SocialAlbumImagesActivity;
import com.rentalio.smartalbum.ui.viewmodel.AlbumViewModel;
import com.rentalio.smartalbum.ui.viewmodel.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the linked account's Google Photos albums. They all come in one feed, so there is
 * no paging. A tapped album opens in SocialAlbumImagesActivity with its feed entry.
 */
public class GooglePhotosPresenterImpl extends AbstractAlbumGridViewPresenter<GooglePhotosAlbum, GooglePhotosAlbumList> {

    public GooglePhotosPresenterImpl(Activity activity, GetAlbums getAlbums, GetPaginatedAlbums getPaginatedAlbums,
                                     boolean isGooglePhotos) {
        super(activity, getAlbums, getPaginatedAlbums, isGooglePhotos);
    }

    @Override
    protected GooglePhotosAlbumList newItemList() {
        return new GooglePhotosAlbumList();
    }

    @Override
    protected void addItems(List<GooglePhotosAlbum> albums) {
        List<Model> models = new ArrayList<>();
        for (GooglePhotosAlbum album : albums) {
            Integer photosUsed = album.getAlbumEntry().getPhotosUsed();
            models.add(new AlbumViewModel(album.getAlbumName(), photosUsed == null ? 0 : photosUsed,
                    album.getCoverPhotoPath()));
        }
        itemList.addAll(albums);
        view.add(models);
    }

    /**
     * The albums come in one feed; there is no next page, so the last item never loads one.
     */
    @Override
    protected void onNextPage(String page) {
    }

    /**
     * Opens the album at position; albumId and albumCreatorId name the album that the photos are
     * added to.
     */
    @Override
    public void onItemSelected(int position, View view, Activity activity, String albumId, String albumCreatorId) {
        GooglePhotosAlbum album = itemList.getAlbums().get(position);
        // The entry loads the photos; the new screen takes it from here.
        SocialAlbumImagesActivity.setAlbumEntry(album.getAlbumEntry());
        Intent intent = new Intent(activity, SocialAlbumImagesActivity.class);
        intent.putExtra("is_google_photos", true);
        openAlbum(activity, intent, album.getAlbumName(), albumId, albumCreatorId);
    }
}
