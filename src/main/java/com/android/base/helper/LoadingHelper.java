package com.android.base.helper;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner laid over a container: {@link #show()} adds it, {@link #dismiss()} removes it.
 */
public class LoadingHelper {

    private final ViewGroup container;
    private final FrameLayout overlay;

    private LoadingHelper(ViewGroup container) {
        this.container = container;
        overlay = new FrameLayout(container.getContext());
        // The overlay takes the touches, so the screen below cannot be used while loading.
        overlay.setClickable(true);
        ProgressBar bar = new ProgressBar(container.getContext());
        overlay.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static LoadingHelper create(ViewGroup container) {
        return new LoadingHelper(container);
    }

    public void show() {
        if (overlay.getParent() == null) {
            container.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (overlay.getParent() != null) {
            container.removeView(overlay);
        }
    }

    /** Removes the spinner for good, when the screen goes. */
    public void release() {
        dismiss();
        overlay.removeAllViews();
    }
}
