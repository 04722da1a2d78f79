/*
 * A callback with no argument and no result, invoked through onAction().
 */
package com.android.base.callback;

public interface ActionCallback {
    void onAction();
}
