package com.rentalio.smartalbum.domain.listener;

/**
 * Reports a generated presigned URL with its key, or an error message.
 */
public interface GeneratePreSignedUrlListener {
    void onGeneratePresignedUrl(String presignedUrl, String key);

    void onError(String message);
}
