/*
 * Base fragment that puts its content inside a transparent SwipeBackLayout built in onCreate.
 * Subclasses hand their content to wrapWithSwipe from onCreateView. Once the activity is created,
 * the content view gets the theme's window background if it has none, and it is made clickable.
 */
package com.android.base.controller;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SwipeFragment extends Fragment {
    private SwipeBackLayout swipeLayout;
    boolean attached = false;

    private void applyBackground(View view) {
        if (view instanceof SwipeBackLayout) {
            // When the view is wrapped, the background goes on the content at child index 0, which
            // leaves the swipe layout itself transparent.
            setDefaultBackground(((SwipeBackLayout) view).getChildAt(0));
        } else {
            setDefaultBackground(view);
        }
    }

    private void initSwipeLayout() {
        swipeLayout = new SwipeBackLayout(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        swipeLayout.setLayoutParams(params);
        swipeLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    protected View wrapWithSwipe(View contentView) {
        // Depends on onCreate having already built swipeLayout; calling it earlier would use a
        // null layout.
        swipeLayout.attachToFragment(this, contentView);

        return swipeLayout;
    }

    public SwipeBackLayout getSwipeLayout() {
        return swipeLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSwipeLayout();
    }

    protected int getWindowBackgroundRes() {
        TypedArray a = getActivity().getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowBackground});
        // Returns 0 when the theme has no window background, and setBackgroundResource(0) then
        // clears the background instead of setting one.
        int res = a.getResourceId(0, 0);
        a.recycle();
        return res;
    }

    protected void setDefaultBackground(View view) {
        if (view == null) return;

        if (view.getBackground() == null) {
            view.setBackgroundResource(getWindowBackgroundRes());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        applyBackground(view);
        if(view != null) {
            // A clickable root consumes touches, so they do not fall through to the fragment
            // underneath.
            view.setClickable(true);
        }
    }
}
