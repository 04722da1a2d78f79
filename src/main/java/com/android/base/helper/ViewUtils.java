package com.android.base.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.android.base.application.BaseApp;

public class ViewUtils {

    public static Context getContext() {
        return BaseApp.instance();
    }

    /** Hides the soft keyboard of the activity's focused view; true if it was shown. */
    public static boolean hideKeyboard(Activity activity) {
        if (activity == null) return false;
        View focus = activity.getCurrentFocus();
        if (focus == null) return false;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void show(View view) {
        ViewHelper.show(view);
    }

    public static void hide(View view) {
        ViewHelper.hide(view);
    }

    public static View inflate(int layoutRes, ViewGroup parent) {
        return ViewHelper.inflate(layoutRes, parent);
    }

    public static int getScreenWidthDp(Context context) {
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.widthPixels / dm.density);
    }

    /** The view itself, for calls chained on a view that may be null. */
    public static <V extends View> V ensure(V view) {
        return view;
    }

    /**
     * Lays a bar out below the status bar of a full-screen window: the status bar height is added
     * to its top padding.
     */
    public static void setup(View view) {
        if (view == null) return;
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
