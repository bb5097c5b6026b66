/*
 * Deletes images from an album by storing the album id, the id-list string and the callback,
 * handing this interactor to the interactor executor, and having run() pass them to a
 * DeleteAlbumImages delegate with itself as ApiListener. The response body is ignored. Success,
 * and failure with its message, reach the callback through the main-thread executor.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.SignupResponse;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class DeleteAlbumImagesInteractorImpl extends AbstractInteractor implements DeleteAlbumImagesInteractor, ApiListener<SignupResponse>{

    private Callback callback;
    /**
     * The id list is kept as one string and passed to the delegate unchanged; this class never
     * parses it.
     */
    private String albumId,jsonIds;
    private DeleteAlbumImages deleteAlbumImages;
    public DeleteAlbumImagesInteractorImpl(InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor,DeleteAlbumImages deleteAlbumImages) {
        super(interactorExecutor, mainThreadExecutor);
        this.deleteAlbumImages = deleteAlbumImages;
    }

    @Override
    public void run() {
        deleteAlbumImages.onDeleteAlbumImages(albumId,jsonIds,this);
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
    public void deleteAlbumImages(String albumId, String jsonIds, Callback callback) {
        this.albumId = albumId;
        this.jsonIds = jsonIds;
        this.callback = callback;
        // The fields are written before this call so that run() sees the current request.
        getInteractorExecutor().run(this);
    }
    public interface DeleteAlbumImages{
        void onDeleteAlbumImages(String albumId, String jsonIds, ApiListener listener);
    }
}
