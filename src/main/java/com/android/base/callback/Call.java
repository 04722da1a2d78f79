package com.android.base.callback;

/** A call with no value. */
public interface Call {
    void call();
}
