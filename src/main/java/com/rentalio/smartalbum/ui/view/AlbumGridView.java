package com.rentalio.smartalbum.ui.view;

import com.rentalio.smartalbum.ui.viewmodel.Model;

import java.util.List;

/**
 * A grid of albums or images from a photo source. The presenters report loading, paging, the
 * add-to-album result and the S3 upload progress through it.
 */
public interface AlbumGridView {

    void showLoading();

    void showPaginationLoading();

    void hideLoading();

    void hidePaginationLoading();

    void onError();

    /**
     * Called when a further page exists, so the view starts watching for its last item.
     */
    void activateLastAlbumViewListener();

    /**
     * Called when no further page exists.
     */
    void disableLastAlbumViewListener();

    void onImagesAddedSuccessfully();

    void onImagesAddedFailed();

    /**
     * The file names stored on S3, in upload order.
     */
    void onUploadedToS3Successfully(List<String> uploadedImagesUrls);

    void onUploadProgress(int uploadPercent);

    void onUpdateFileCount(int fileCount, int totalCount);

    void add(List<Model> models);
}
