/*
 * Sends a JSON array string of UUIDs through an injected IUpdateShares and relays the result to a
 * caller's callback through the main-thread executor. updateShares stores the callback and the
 * array, then hands this object to the interactor executor. run passes the array to the API with
 * this object as listener, and onSuccess or onFail then posts the matching callback call.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.ApiResponse;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class UpdateSharesFromUUIDInteractorImpl extends AbstractInteractor implements UpdateSharesFromUUIDInteractor, ApiListener<ApiResponse> {

    private UpdateSharesFromUUIDInteractor.Callback callback;
    private IUpdateShares updateSharesApi;
    private String uuidJsonArray;

    public UpdateSharesFromUUIDInteractorImpl(InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor,
                                              IUpdateShares updateSharesApi) {
        super(interactorExecutor, mainThreadExecutor);
        this.updateSharesApi = updateSharesApi;
    }

    @Override
    public void run() {
        updateSharesApi.onUpdateShares(uuidJsonArray, this);
    }

    @Override
    public void onSuccess(ApiResponse response) {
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
    public void updateShares(String uuidJsonArray, Callback callback) {
        // Both fields are set before the executor is invoked because run and the listener methods
        // read them. A later call replaces them for any request still pending.
        this.callback = callback;
        this.uuidJsonArray = uuidJsonArray;
        getInteractorExecutor().run(this);
    }

    public interface IUpdateShares {
        void onUpdateShares(String uuidJsonArray, ApiListener apiListener);
    }
}
