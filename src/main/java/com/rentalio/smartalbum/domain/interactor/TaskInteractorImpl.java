/*
 * Sends a task. sendTask stores the album id, UUID and callback, then schedules run() on the
 * interactor executor. run() passes them, with this interactor as the listener, to an ISendTask
 * implementation. The API result is posted to the main-thread executor, where the Callback gets
 * either a bare onSuccess, with the ApiResponse dropped, or onError with the message.
 */
package com.rentalio.smartalbum.domain.interactor;

import com.rentalio.smartalbum.domain.listener.ApiListener;
import com.rentalio.smartalbum.domain.model.ApiResponse;
import com.rentalio.smartalbum.executor.InteractorExecutor;
import com.rentalio.smartalbum.executor.MainThreadExecutor;

public class TaskInteractorImpl extends AbstractInteractor implements TaskInteractor, ApiListener<ApiResponse> {
    private TaskInteractor.Callback callback;

    private String albumId;
    private String uuid;

    private ISendTask iSendTask;

    public interface ISendTask {
        void onSendTask(String albumId, String uuid, ApiListener apiListener);
    }

    public TaskInteractorImpl(InteractorExecutor threadExecutor, MainThreadExecutor mainThreadExecutor, ISendTask iSendTask) {
        super(threadExecutor, mainThreadExecutor);
        this.iSendTask = iSendTask;
    }

    // Executed by the interactor executor, off the main thread.
    @Override
    public void run() {
        this.iSendTask.onSendTask(this.albumId, this.uuid, this);
    }

    @Override
    public void onSuccess(ApiResponse apiResponse) {
        getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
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

    @Override
    public void sendTask(String albumId, String uuid, Callback callback) {
        this.albumId = albumId;
        this.callback = callback;
        this.uuid = uuid;
        // Scheduled only after both ids and the callback are set, because run reads the ids and
        // the result runnables read the callback.
        getInteractorExecutor().run(this);
    }
}
