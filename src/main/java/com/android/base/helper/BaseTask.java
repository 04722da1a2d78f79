package com.android.base.helper;

/** Work that {@link TaskRunner} runs off the main thread. */
public abstract class BaseTask {

    public abstract void execute();
}
