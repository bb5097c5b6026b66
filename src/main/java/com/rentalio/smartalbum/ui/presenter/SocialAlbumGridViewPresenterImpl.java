package com.rentalio.smartalbum.ui.presenter;

import android.content.Context;

import com.rentalio.smartalbum.domain.interactor.AddImagesInteractor;
import com.rentalio.smartalbum.domain.interactor.GetAlbums;
import com.rentalio.smartalbum.domain.interactor.GetPaginatedAlbums;
import com.rentalio.smartalbum.domain.interactor.S3UploaderInteractor;

import java.util.List;

/**
 * Presenter of the images of one source album (Facebook, Google Photos or a device folder). It
 * loads the images page by page, opens one full screen, adds the selected ones to an album and,
 * for device images, uploads them to S3 first.
 */
public class SocialAlbumGridViewPresenterImpl extends AbstractImageGridViewPresenter implements S3UploaderPresenter {

    private Context context;
    private S3UploaderInteractor s3UploaderInteractor;

    public SocialAlbumGridViewPresenterImpl(Context context, GetAlbums getAlbums, GetPaginatedAlbums getPaginatedAlbums,
                                            AddImagesInteractor addImagesInteractor, S3UploaderInteractor s3UploaderInteractor) {
        super(getAlbums, getPaginatedAlbums, addImagesInteractor);
        this.context = context;
        this.s3UploaderInteractor = s3UploaderInteractor;
    }

    @Override
    public void uploadToS3Bucket(String creatorId, String albumId, List<String> paths) {
        s3UploaderInteractor.uploadImages(creatorId, albumId, paths, new S3UploaderInteractor.Callback() {
            @Override
            public void onSuccess(int fileCount, int totalCount) {
                if (view != null) {
                    view.onUpdateFileCount(fileCount, totalCount);
                }
            }

            @Override
            public void onImagesUrls(List<String> urls) {
                if (view != null) {
                    view.onUploadedToS3Successfully(urls);
                }
            }

            @Override
            public void onError(String errMsg) {
                if (view != null) {
                    view.onImagesAddedFailed();
                }
            }

            @Override
            public void onUploadProgress(int percent) {
                if (view != null) {
                    view.onUploadProgress(percent);
                }
            }
        });
    }
}
