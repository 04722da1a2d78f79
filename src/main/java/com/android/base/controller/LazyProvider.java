/*
 * Builds a value on first request and caches it for every later call; subclasses supply create.
 */
package com.android.base.controller;

import android.os.Bundle;

/**
 * Defers initialization of a value until needed
 */
public abstract class LazyProvider<T> {

    private volatile T value;

    public T get() {
        return getOrCreate(null);
    }

    public T getOrCreate(Bundle args) {
        // Double-checked locking: once the volatile field is set, reads skip the lock. Only the
        // first call that finds no value passes its args to create, and later args are ignored. A
        // null result is not cached, so create runs again on the next call.
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = create(args);
                }
            }
        }

        return value;
    }

    protected abstract T create(Bundle args);
}
