/*
 * Deletes an album by storing its id and callback, handing this interactor to the interactor
 * executor, and having run() call the DeleteAlbum delegate with itself as ApiListener. The
 * SignupResponse is discarded on success. Success, or the failure message, reaches the callback
 * through the main-thread executor.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.SignupResponse;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class DeleteAlbumInteractorImpl extends AbstractInteractor implements DeleteAlbumInteractor, ApiListener<SignupResponse> {
    private Callback callback;
    private String albumId;
    private DeleteAlbum deleteAlbum;

    public DeleteAlbumInteractorImpl(InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor,DeleteAlbum deleteAlbum) {
        super(interactorExecutor, mainThreadExecutor);
        this.deleteAlbum = deleteAlbum;
    }
    @Override
    public void run() {
        // There is no exception handling here, so an exception from the delegate escapes run()
        // instead of reaching onError.
        deleteAlbum.onDeleteAlbum(albumId,this);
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
    public void onFail(final String message) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(message);
            }
        });
    }



    @Override
    public void deleteAlbum(String albumId, Callback callback) {
        // Each call overwrites the stored id and callback, so the fields reflect the latest
        // request.
        this.albumId = albumId;
        this.callback = callback;
        getInteractorExecutor().run(this);
    }
    public interface DeleteAlbum{
        void onDeleteAlbum(String albumId, ApiListener listener);
    }
}
