/*
 * Routes touches through a ViewDragHelper that tracks only the left edge. DragCallback captures
 * the content view only for an edge touch after attachToFragment, clamps it horizontally to [0,
 * width] and records the dragged fraction. On release it settles the content fully out or back to
 * 0. computeScroll keeps the settle animating frame by frame, and onSwipeBack fires when the
 * helper goes idle with the content a full width to the right, so attachToFragment must run before
 * any drag can start.
 */
package com.android.base.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.Fragment;

/**
 * Holds a fragment's content and lets it be dragged away from the left edge; released past the
 * scroll threshold (a fraction of the width) or flung right, the content slides out and
 * {@link SwipeListener#onSwipeBack()} is called.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * These methods are called only while a listener is set. fractionScreen runs from 0 at rest to
     * 1 with the content fully past the right edge.
     */
    public interface SwipeListener {
        void onDragStateChange(int state);

        void onDragScrolled(float fractionScreen);

        void onEdgeTouch(int edgeFlag);

        void onSwipeBack();
    }

    private final ViewDragHelper dragHelper;
    private Fragment fragment;
    private View contentView;
    private SwipeListener swipeListener;
    /**
     * The fraction of the width past which a slow release still completes the swipe, e.g. 0.3 on a
     * 1000 px layout means past 300 px.
     */
    private float scrollThreshold = 0.3f;
    /**
     * The last left edge of the content as a fraction of the layout width, kept for the release
     * and idle checks.
     */
    private float fraction;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only left-edge touches are tracked, and tryCaptureView requires such a touch.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void attachToFragment(Fragment fragment, View content) {
        this.fragment = fragment;
        this.contentView = content;
        // Replaces any earlier content so the drag helper only ever has the one child to move.
        removeAllViews();
        addView(content);
    }

    public void setSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    public void setScrollThreshold(float threshold) {
        this.scrollThreshold = threshold;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the helper take the gesture away from the children once a drag starts.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always consumes the event so the helper receives the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // While a settle is in progress, schedules the next frame so the content keeps moving
        // until it reaches its target.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // A null fragment means attachToFragment has not run, so no drag can start.
            return child == contentView && fragment != null && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A non-zero range lets the helper treat the child as horizontally draggable.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the content between its rest position and one full width to the right, e.g.
            // left -20 gives 0, and left 1300 on a 1080 px layout gives 1080.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // A zero width yields 0 so there is no division by zero, e.g. left 540 of a 1080 px
            // width gives 0.5.
            fraction = getWidth() == 0 ? 0 : (float) left / getWidth();
            if (swipeListener != null) swipeListener.onDragScrolled(fraction);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Any rightward fling, however slow, or a release past the threshold slides the
            // content out, and otherwise it returns. For example, with a 0.3 threshold and a 1080
            // px width, a slow release at 300 px (0.28) snaps back.
            int left = xvel > 0 || fraction > scrollThreshold ? getWidth() : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            // Starts the settle frames that computeScroll continues.
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (swipeListener != null) {
                swipeListener.onDragStateChange(state);
                // Fires only when the content comes to rest a full width to the right, so a snap
                // back to 0 never calls onSwipeBack.
                if (state == ViewDragHelper.STATE_IDLE && fraction >= 1f) {
                    swipeListener.onSwipeBack();
                }
            }
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            if (swipeListener != null) swipeListener.onEdgeTouch(edgeFlags);
        }
    }
}
