/*
 * Fetches album images from an AlbumsRepository and relays them to a GetAlbums.Callback through
 * the main-thread executor. execute stores the callback and hands this interactor to the
 * interactor executor. run() then asks the repository for images, passing itself as the
 * OnCompleteListener, so results come back through onComplete or onError. A GetAlbumsException
 * thrown directly by the repository call is mapped to the same onError callback.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.OnCompleteListener;
import com.rentalio.smartalbum.domain.repository.AlbumsRepository;
import com.rentalio.smartalbum.domain.repository.exception.GetAlbumsException;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

import java.util.List;

public class AlbumImagesInteractorImpl<T> extends AbstractInteractor implements GetAlbums,OnCompleteListener<T>{

	private GetAlbums.Callback callback;
	private AlbumsRepository albumsRepository;
	public AlbumImagesInteractorImpl(InteractorExecutor interactorExecutor,MainThreadExecutor mainThreadExecutor,AlbumsRepository albumsRepository){
		 super(interactorExecutor,mainThreadExecutor);
		 this.albumsRepository = albumsRepository;
	}
	@Override
	public void run() {
		try {
			albumsRepository.getAlbumImages(this);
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
		this.callback = callback;
        getInteractorExecutor().run(this);	
	}
	@Override
	public void onComplete(final List<T> albums,final String nextPage) {
		 getMainThreadExecutor().execute(new Runnable() {
		      @Override
		      public void run() {
		        // Both calls share one posted task, so the callback receives the albums before the
		        // next-page token.
		        callback.onAlbums(albums);
		        callback.nextPage(nextPage);
		      }
		    });
	}
	@Override
	public void onError() {
		 getMainThreadExecutor().execute(new Runnable() {
		      @Override public void run() {
		        AlbumImagesInteractorImpl.this.callback.onError();
		      }
		    });		
	}
	

}
