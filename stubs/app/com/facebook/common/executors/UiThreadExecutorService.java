/*
 * Stands in for com.facebook.common.executors.UiThreadExecutorService of early Fresco releases,
 * which Fresco 0.9.0 (the build's) no longer has: an executor that posts every task to the UI
 * thread's looper, so a result is delivered after the subscribing code has run to its end.
 */
package com.facebook.common.executors;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts tasks to the UI thread, also when called there.
 */
public class UiThreadExecutorService extends HandlerExecutorServiceImpl {

    private static UiThreadExecutorService instance;

    private UiThreadExecutorService() {
        super(new Handler(Looper.getMainLooper()));
    }

    public static synchronized UiThreadExecutorService getInstance() {
        if (instance == null) {
            instance = new UiThreadExecutorService();
        }
        return instance;
    }
}
