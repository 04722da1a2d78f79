package com.android.base.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHelper {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    /** Runs the work on a background thread, in the order posted, and returns at once. */
    public static void post(Runnable runnable) {
        WORKER.execute(runnable);
    }
}
