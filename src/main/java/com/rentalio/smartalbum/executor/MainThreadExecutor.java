package com.rentalio.smartalbum.executor;

/**
 * Hands a result back to the main thread.
 */
public interface MainThreadExecutor {
    void execute(Runnable runnable);
}
