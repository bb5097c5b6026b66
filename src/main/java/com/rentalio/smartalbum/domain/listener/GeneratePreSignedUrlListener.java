package com.rentalio.smartalbum.domain.listener;

/**
 * Reports a generated presigned URL with its object key, or an error message.
 */
public interface GeneratePreSignedUrlListener {
    void onGeneratePresignedUrl(String objectKey, String presignedUrl);

    void onError(String message);
}
