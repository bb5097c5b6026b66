/*
 * Updates the GCM token. updateToken stores the token and callback, then schedules run() on the
 * interactor executor. run() hands the token, with this interactor as the listener, to an
 * IUpdateGCMToken implementation. Both success and failure are posted to the main-thread executor,
 * and the Callback receives either the ApiResponse itself or the error message.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.ApiResponse;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class UpdateGCMTokenInteractorImpl extends AbstractInteractor implements UpdateGCMTokenInteractor, ApiListener<ApiResponse> {
    /**
     * Read by run, which the executor may invoke after updateToken returns, so it must be set
     * before scheduling.
     */
    private String gcmToken;
    private UpdateGCMTokenInteractor.Callback callback;
    private IUpdateGCMToken gcmTokenApi;

    public UpdateGCMTokenInteractorImpl(InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor, IUpdateGCMToken gcmTokenApi) {
        super(interactorExecutor, mainThreadExecutor);
        this.gcmTokenApi = gcmTokenApi;
    }

    @Override
    public void run() {
        gcmTokenApi.onUpdateGCMToken(this.gcmToken, this);
    }

    @Override
    public void updateToken(String gcmToken, UpdateGCMTokenInteractor.Callback callback) {
        this.callback = callback;
        this.gcmToken = gcmToken;
        this.getInteractorExecutor().run(this);
    }

    @Override
    public void onSuccess(final ApiResponse response) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public void onFail(final String errMsg) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(errMsg);
            }
        });
    }

    public interface IUpdateGCMToken {
        void onUpdateGCMToken(String gcmToken, ApiListener apiListener);
    }
}
