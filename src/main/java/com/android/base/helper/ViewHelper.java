package com.android.base.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHelper {

    public static void show(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    /** Keeps the view hidden until the caller decides to show it. */
    public static void prepare(View view) {
        hide(view);
    }

    public static View findView(View root, int id) {
        return root == null ? null : root.findViewById(id);
    }

    public static int dp2px(int dp) {
        return DimensionHelper.dpToPx(dp);
    }

    /** Inflates the layout, adds it to the parent and returns the inflated view. */
    public static View inflate(int layoutRes, ViewGroup parent) {
        View child = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        parent.addView(child);
        return child;
    }
}
