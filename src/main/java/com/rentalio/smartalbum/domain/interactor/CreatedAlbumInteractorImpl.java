/*
 * Creates an album by storing its name and callback, handing this interactor to the interactor
 * executor, and having run() ask the CreateAlbum delegate to create it, with itself as
 * ApiListener. Success is reported without the SignupResponse contents, while failure passes its
 * message on. Both outcomes go through the main-thread executor.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.SignupResponse;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class CreatedAlbumInteractorImpl extends AbstractInteractor implements CreatedAlbumInteractor,ApiListener<SignupResponse>{

    private CreateAlbum createAlbum;
    private String albumName;
    private CreatedAlbumInteractor.Callback callback;

    public CreatedAlbumInteractorImpl(InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor,CreateAlbum createAlbum) {
        super(interactorExecutor, mainThreadExecutor);
        this.createAlbum = createAlbum;
    }
    @Override
    public void createAlbum(String albumName,Callback callback) {
        // The name and callback are stored first because run() reads them once the executor calls
        // it.
        this.albumName= albumName;
        this.callback = callback;
        getInteractorExecutor().run(this);
    }

    @Override
    public void run() {
        createAlbum.onCreateAlbum(this.albumName, this);
    }



    @Override
    public void onSuccess(SignupResponse response) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void onFail(final String message) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(message);
            }
        });
    }

    public interface CreateAlbum{
        /**
         * An implementation must finish by calling onSuccess or onFail on the listener, or the
         * caller's callback never fires.
         */
        void onCreateAlbum(String albumName, ApiListener listener);
    }

}
