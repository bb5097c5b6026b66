/*
 * Contract for uploading images to an album. Its Callback reports per-file counts, the resulting
 * URLs, progress and errors.
 */
package com.rentalio.smartalbum.domain.interactor;

import java.util.List;

public interface S3UploaderInteractor {

    interface Callback {
        void onSuccess(int fileCount, int totalCount);

        void onImagesUrls(List<String> urls);

        void onError(String errMsg);

        void onUploadProgress(int percent);
    }

    void uploadImages(String userId, String albumId, List<String> imagesPaths, Callback callback);
}
