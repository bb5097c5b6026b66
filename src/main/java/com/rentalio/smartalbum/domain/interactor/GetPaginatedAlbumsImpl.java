/*
 * Loads one page of albums from an AlbumsRepository. execute stores the page and callback, then
 * hands this object to the interactor executor; run() passes the stored page and this object as
 * OnCompleteListener to getPaginatedAlbums. The repository answers through onComplete with the
 * albums and the following page, or through onError; a GetAlbumsException thrown from the call is
 * reported the same way. Every outcome reaches the callback from a Runnable on the main-thread
 * executor.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.OnCompleteListener;
import com.rentalio.smartalbum.domain.repository.AlbumsRepository;
import com.rentalio.smartalbum.domain.repository.exception.GetAlbumsException;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

import java.util.List;

public class GetPaginatedAlbumsImpl<T>  extends AbstractInteractor implements GetPaginatedAlbums, OnCompleteListener<T> {

    private AlbumsRepository albumsRepository;
    private Callback callback;
    /**
     * The page requested by the latest execute call. onComplete's nextPage parameter holds the
     * following page.
     */
    private String page;

    public GetPaginatedAlbumsImpl(InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor, AlbumsRepository albumsRepository) {
        super(interactorExecutor, mainThreadExecutor);
        this.albumsRepository = albumsRepository;
    }

    @Override
    public void run() {
        try {
            albumsRepository.getPaginatedAlbums(page,this);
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
    public void onComplete(final List<T> albums, final String nextPage) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Albums are delivered before nextPage in the same Runnable, so the callback sees
                // this page's albums before learning the following page.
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

    @Override
    public void execute(String page, Callback callback) {
        this.callback = callback;
        // Set before the hand-off because run() reads the page from this field.
        this.page = page;
        getInteractorExecutor().run(this);
    }
}
