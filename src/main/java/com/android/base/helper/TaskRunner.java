package com.android.base.helper;

import io.reactivex.schedulers.Schedulers;

public class TaskRunner {

    /** Runs the task on a background thread and returns at once. */
    public static void run(BaseTask task) {
        Schedulers.io().scheduleDirect(task::execute);
    }
}
