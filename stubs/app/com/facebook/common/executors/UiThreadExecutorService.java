/*
 * Stands in for com.facebook.common.executors.UiThreadExecutorService of early Fresco releases.
 * Fresco 0.9.0, which the build uses, has the same executor under the name
 * UiThreadImmediateExecutorService; this class hands that one out.
 */
package com.facebook.common.executors;

/**
 * Runs tasks on the UI thread: at once when called there, otherwise posted to it.
 */
public class UiThreadExecutorService {

    private UiThreadExecutorService() {
    }

    public static HandlerExecutorService getInstance() {
        return UiThreadImmediateExecutorService.getInstance();
    }
}
