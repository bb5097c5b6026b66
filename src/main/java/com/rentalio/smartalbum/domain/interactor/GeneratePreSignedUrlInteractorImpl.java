package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.GeneratePreSignedUrlListener;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

import java.util.HashMap;

/**
 * Asks IGeneratePresignedUrl for a presigned URL for an object key. The URL comes back on the main
 * thread together with the list position stored for that key.
 */
public class GeneratePreSignedUrlInteractorImpl extends AbstractInteractor implements GeneratePreSignedUrlInteractor, GeneratePreSignedUrlListener {

    private Callback callback;
    private IGeneratePresignedUrl iGeneratePresignedUrl;
    /**
     * Maps each object key to its position. Entries are never removed, and a repeated key keeps
     * only its latest position.
     */
    private HashMap<String, Integer> hashMapImageView;
    private String objectKey;

    public GeneratePreSignedUrlInteractorImpl(InteractorExecutor interactorExecutor,
                                              MainThreadExecutor mainThreadExecutor, IGeneratePresignedUrl iGeneratePresignedUrl) {
        super(interactorExecutor, mainThreadExecutor);
        this.iGeneratePresignedUrl = iGeneratePresignedUrl;
        hashMapImageView = new HashMap<>();
    }

    @Override
    public void onGeneratePresignedUrl(String objectKey,final String url) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The position is found by the key the result arrives with, not by the key most
                // recently requested.
                callback.onGeneratePresignedUrl(url, hashMapImageView.get(objectKey));
            }
        });
    }

    @Override
    public void onError(final String msg) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(msg);
            }
        });
    }

    @Override
    public void run() {
        iGeneratePresignedUrl.onGenerateUrl(objectKey, this);
    }

    @Override
    public void generatePresignedUrl(String s3Object, int position, Callback callback) {
        this.callback = callback;
        // Stored before the hand-off because run() reads the key from this field.
        this.objectKey = s3Object;
        hashMapImageView.put(s3Object, position);
        getInteractorExecutor().run(this);
    }

    public interface IGeneratePresignedUrl {
        void onGenerateUrl(String objectKey, GeneratePreSignedUrlListener listener);
    }
}
