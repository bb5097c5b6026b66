/*
 * Checks for an app update by storing the caller's version code and callback, handing this
 * interactor to the interactor executor, and having run() pass the version to an OnCheckForUpdate
 * delegate with itself as listener. The delegate's CheckUpdateResponse or failure message is
 * forwarded unchanged to the callback through the main-thread executor.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.CheckUpdateResponse;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class CheckForUpdateInteractorImpl extends AbstractInteractor implements CheckForUpdateInteractor,ApiListener<CheckUpdateResponse>{

    private Callback callback;
    private OnCheckForUpdate checkForUpdate;
    /**
     * Set by checkForUpdate before run() reads it; holds the value from the latest call.
     */
    private int currentVersionCode;
    public CheckForUpdateInteractorImpl(InteractorExecutor interactorExecutor, MainThreadExecutor mainThreadExecutor,OnCheckForUpdate checkForUpdate) {
        super(interactorExecutor, mainThreadExecutor);
        this.checkForUpdate = checkForUpdate;
    }

    @Override
    public void run() {
        // There is no try block here, so an exception from the delegate is not turned into
        // onError; it propagates out of run().
        checkForUpdate.onCheck(currentVersionCode, this);
    }

    @Override
    public void onSuccess(final CheckUpdateResponse response) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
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


    @Override
    public void checkForUpdate(int versionCode, Callback callback) {
        this.callback = callback;
        this.currentVersionCode = versionCode;
        getInteractorExecutor().run(this);
    }

    public interface OnCheckForUpdate{
        void onCheck(int versionCode, ApiListener apiListener);
    }

}
