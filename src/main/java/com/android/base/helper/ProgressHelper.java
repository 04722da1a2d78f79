package com.android.base.helper;

import android.app.Dialog;

/**
 * Holds the progress dialog of a screen; {@link #release()} closes it when the screen goes.
 */
public class ProgressHelper {

    private Dialog dialog;

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
