package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.GeneratePreSignedUrlListener;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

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
    private HashMap<String, Integer> hashMapPosition;
    // The callback of each key's latest request, so that each URL reaches the caller that asked
    // for it, also when several ask before the first URL comes.
    private HashMap<String, Callback> hashMapCallback;
    /**
     * The keys requested and not yet taken by run(), one per request, so that a request made before
     * the executor runs the one before it is not lost.
     */
    private final ConcurrentLinkedQueue<String> objectKeys = new ConcurrentLinkedQueue<>();

    public GeneratePreSignedUrlInteractorImpl(InteractorExecutor interactorExecutor,
                                              MainThreadExecutor mainThreadExecutor, IGeneratePresignedUrl iGeneratePresignedUrl) {
        super(interactorExecutor, mainThreadExecutor);
        this.iGeneratePresignedUrl = iGeneratePresignedUrl;
        hashMapPosition = new HashMap<>();
        hashMapCallback = new HashMap<>();
    }

    @Override
    public void onGeneratePresignedUrl(String objectKey,final String url) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The callback and the position are found by the key the result arrives with, not
                // by the key most recently requested.
                hashMapCallback.get(objectKey).onGeneratePresignedUrl(url, hashMapPosition.get(objectKey));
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
        iGeneratePresignedUrl.onGenerateUrl(objectKeys.poll(), this);
    }

    @Override
    public void generatePresignedUrl(String s3Object, int position, Callback callback) {
        this.callback = callback;
        // Queued before the hand-off because each run() takes one key from the queue.
        objectKeys.add(s3Object);
        hashMapPosition.put(s3Object, position);
        hashMapCallback.put(s3Object, callback);
        getInteractorExecutor().run(this);
    }

    public interface IGeneratePresignedUrl {
        void onGenerateUrl(String objectKey, GeneratePreSignedUrlListener listener);
    }
}
