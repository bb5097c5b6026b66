package com.rentalio.smartalbum.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs interactors on a shared pool of background threads.
 */
public class ThreadExecutor implements InteractorExecutor {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);

    @Override
    public void run(Runnable interactor) {
        POOL.execute(interactor);
    }
}
