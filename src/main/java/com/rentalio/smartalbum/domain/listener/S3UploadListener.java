package com.rentalio.smartalbum.domain.listener;

import java.util.List;

/**
 * Upload progress as a percentage, uploaded image URLs, the running file count against the total,
 * and failures.
 */
public interface S3UploadListener {
    void onSuccess(int uploadedImagesCount, int totalCount);

    void onUploadedImagesUrls(List<String> uploadedImagesUrls);

    void onUploadProgress(int percentageUploaded);

    void onUploadingFailed(String message);
}
