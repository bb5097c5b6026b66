package com.rentalio.smartalbum.domain.listener;

import java.util.List;

/**
 * Upload progress as a percentage, uploaded image URLs, final success and failure counts.
 */
public interface S3UploadListener {
    void onSuccess(int uploadedImagesCount, int failedCount);

    void onUploadedImagesUrls(List<String> uploadedImagesUrls);

    void onUploadProgress(int percentageUploaded);

    void onUploadingFailed(String message);
}
