package com.meltezo.adsdkgroup.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Runs the task on the SDK's background thread, one task after another.
     */
    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
