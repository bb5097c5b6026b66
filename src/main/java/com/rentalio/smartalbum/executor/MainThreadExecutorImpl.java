/*
 * Posts each runnable to a Handler bound to the main looper, so it runs later on the UI thread, in
 * post order.
 */
package com.rentalio.smartalbum.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts to the main looper.
 */
public class MainThreadExecutorImpl implements MainThreadExecutor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
