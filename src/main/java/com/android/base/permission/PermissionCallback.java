package com.android.base.permission;

/**
 * Receives permission outcomes. onResult carries the grant state together with the hasAsk flag.
 */
public interface PermissionCallback {

    void onGranted();

    void onResult(boolean granted, boolean hasAsk);
}
