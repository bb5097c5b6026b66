/*
 * Loads albums from an AlbumsRepository and reports them to a GetAlbums callback. execute stores
 * the callback and hands this object to the interactor executor; run() asks the repository for
 * albums with this object as the OnCompleteListener. Failure can arrive two ways, as a
 * GetAlbumsException thrown from getAlbum or as a later onError call, and both end in
 * callback.onError on the main-thread executor.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.OnCompleteListener;
import com.rentalio.smartalbum.domain.repository.AlbumsRepository;
import com.rentalio.smartalbum.domain.repository.exception.GetAlbumsException;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

import java.util.List;

public class GetAlbumsImpl<T> extends AbstractInteractor implements GetAlbums, OnCompleteListener<T> {
    private Callback callback;
    private AlbumsRepository albumsRepository;

    public GetAlbumsImpl(InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor, AlbumsRepository albumsRepository) {
        super(interactorExecutor, mainThreadExecutor);
        this.albumsRepository = albumsRepository;
    }

    @Override
    public void run() {
        try {
            albumsRepository.getAlbum(this);
        } catch (GetAlbumsException e) {
            getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                }
            });
        }
    }

    @Override
    public void execute(Callback callback) {
        // Must be set before the hand-off: run()'s error path and each result handler read it.
        this.callback = callback;
        getInteractorExecutor().run(this);
    }

    @Override
    public void onComplete(final List<T> albums, final String nextPage) {
        // Both calls run in one Runnable, so for a given result onAlbums is called before
        // nextPage.
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onAlbums(albums);
                callback.nextPage(nextPage);
            }
        });
    }

    @Override
    public void onError() {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onError();
            }
        });
    }
}
