/*
 * Contract for getting a presigned URL for a file; the index is passed back with the URL so
 * callers can match each result to its request.
 */
package com.rentalio.smartalbum.domain.interactor;

public interface GeneratePreSignedUrlInteractor {
    void generatePresignedUrl(String fileName, int index, Callback callback);


    public interface Callback {
        void onGeneratePresignedUrl(String preSignedUrl, int index);
        void onError(String message);
    }
}
