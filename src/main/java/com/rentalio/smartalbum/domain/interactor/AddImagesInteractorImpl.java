/*
 * Adds images to an album by storing the album id, URL string and callback, handing this
 * interactor to the interactor executor, and having run() pass the stored values to an AddImages
 * delegate with itself as the ApiListener. The delegate's result and any exception it throws are
 * relayed to the caller's callback through the main-thread executor. The SignupResponse contents
 * are discarded, and neither failure path passes on a message.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.SignupResponse;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class AddImagesInteractorImpl extends AbstractInteractor implements AddImagesInteractor, ApiListener<SignupResponse>{

    /**
     * Arguments of the most recent addImages call; run() reads them, so they must be set before
     * the executor runs this.
     */
    private String albumId,urls;
    private Callback callback;
    private AddImages addImages;
    public AddImagesInteractorImpl(InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor, AddImages addImages) {
        super(interactorExecutor, mainThreadExecutor);
        this.addImages = addImages;
    }

    @Override
    public void run() {
        try {
            addImages.onAddImages(albumId,urls,this);
        } catch (Exception e) {
            // Any exception from the delegate, of whatever kind, is printed and then reported as
            // onError.
            e.printStackTrace();
            getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                }
            });
        }
    }
    @Override
    public void onSuccess(final SignupResponse response) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void onFail(String message) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onError();
            }
        });
    }


    @Override
    public void addImages(String albumId, String urls, Callback callback) {
        this.albumId = albumId;
        this.urls = urls;
        this.callback = callback;
        getInteractorExecutor().run(this);
    }

    /**
     * Delegate that does the request; the caller's callback fires only once it reports back
     * through onSuccess or onFail on the given listener.
     */
    public interface AddImages{
        void onAddImages(String albumId, String urls, ApiListener apiListener);
    }

}
