package com.rentalio.smartalbum.executor;

/**
 * Runs an interactor away from the main thread.
 */
public interface InteractorExecutor {
    void run(Runnable interactor);
}
