/*
 * A callback with a single onClick method that takes no arguments.
 */
package com.android.base.util;

public interface ClickCallback {
    void onClick();
}
