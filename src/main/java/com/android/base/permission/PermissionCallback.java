package com.android.base.permission;

/**
 * Receives permission outcomes. onDenied carries whether the system would still show the
 * rationale and whether the answer came back from the settings screen.
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied(boolean showRationale, boolean fromSettings);
}
