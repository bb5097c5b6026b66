/*
 * Uploads a list of local image paths to S3 for a user and an album. uploadImages stores the
 * arguments and the callback, then schedules run() on the interactor executor. run() passes them,
 * with this interactor as the S3UploadListener, to an S3UploadImages implementation. The uploader
 * reports back through four listener methods: per-file counts, the uploaded URLs, failure, and
 * percentage progress. Each one is posted to the main-thread executor before it reaches the
 * matching Callback method.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.S3UploadListener;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

import java.util.List;

public class S3UploadImageInteractorImpl extends AbstractInteractor implements S3UploaderInteractor, S3UploadListener {

    private S3UploadImages s3UploadImages;
    private Callback callback;
    /**
     * Holds a reference to the caller's list rather than a copy, so whatever the list contains
     * when run executes is what gets uploaded.
     */
    private List<String> imagesPaths;
    private String userId;
    private String albumId;

    public S3UploadImageInteractorImpl(InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor, S3UploadImages s3UploadImages) {
        super(interactorExecutor, mainThreadExecutor);
        this.s3UploadImages = s3UploadImages;
    }

    @Override
    public void run() {
        s3UploadImages.onUploadImagesToS3(userId, albumId, imagesPaths, this);
    }

    @Override
    public void uploadImages(String userId, String albumId, List<String> imagesPaths, S3UploaderInteractor.Callback callback) {
        this.callback = callback;
        this.imagesPaths = imagesPaths;
        this.userId = userId;
        this.albumId = albumId;

        this.getInteractorExecutor().run(this);
    }

    @Override
    public void onSuccess(final int fileCount, final int totalCount) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(fileCount, totalCount);
            }
        });
    }

    @Override
    public void onUploadedImagesUrls(final List<String> uploadedImagesUrls) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onImagesUrls(uploadedImagesUrls);
            }
        });
    }

    @Override
    public void onUploadingFailed(final String errMsg) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(errMsg);
            }
        });
    }

    @Override
    public void onUploadProgress(final int percent) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onUploadProgress(percent);
            }
        });
    }

    public interface S3UploadImages {
        void onUploadImagesToS3(String userId, String albumId, List<String> imagesPaths, S3UploadListener s3UploadListener);
    }
}
