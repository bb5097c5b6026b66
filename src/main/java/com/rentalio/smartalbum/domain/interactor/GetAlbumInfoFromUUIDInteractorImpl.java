/*
 * Loads album information for a UUID and email through an IGetAlbumInfo source.
 * getAlbumInfoFromInteractor keeps the UUID, email and callback in fields and passes this object
 * to the interactor executor; run() then calls getAlbumInfoFromUUID with those fields and this
 * object as listener. Results come back through onSuccess or onFail, which post a Runnable to the
 * main-thread executor that calls the stored callback.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.repository.model.created_album.AlbumInfoResponse;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class GetAlbumInfoFromUUIDInteractorImpl extends AbstractInteractor implements GetAlbumInfoFromUUIDInteractor,
        ApiListener<AlbumInfoResponse> {

    private IGetAlbumInfo mGetAlbumInfo;
    private String uuid;
    private String email;
    private Callback callback;

    @Override
    public void getAlbumInfoFromInteractor(String uuid, String email, Callback callback) {
        this.uuid = uuid;
        this.email = email;
        this.callback = callback;
        // Called after all three fields are set, since run() and the result handlers read them.
        getInteractorExecutor().run(this);
    }


    public GetAlbumInfoFromUUIDInteractorImpl(InteractorExecutor interactorExecutor,
                                              MainThreadExecutor mainThreadExecutor,
                                              IGetAlbumInfo getAlbumInfo) {
        super(interactorExecutor, mainThreadExecutor);
        this.mGetAlbumInfo = getAlbumInfo;
    }

    @Override
    public void run() {
        mGetAlbumInfo.getAlbumInfoFromUUID(uuid, email, this);
    }

    @Override
    public void onSuccess(final AlbumInfoResponse response) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The response is passed on whole, without picking a field out of it.
                callback.onSuccess(response);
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

    public interface IGetAlbumInfo {
        void getAlbumInfoFromUUID(String albumUuid, String userEmail, ApiListener listener);
    }
}
