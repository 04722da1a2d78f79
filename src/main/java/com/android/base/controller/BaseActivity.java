package com.android.base.controller;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Host of {@link ScreenFragment} screens: sets the layout, owns the {@link ScreenNavigator} the
 * screens register with, and gives the back key to the top screen first.
 */
public abstract class BaseActivity extends FragmentActivity {

    public ScreenNavigator navigator;

    protected abstract int layoutId();

    /** Id of the view in the layout that holds the screens. */
    protected int viewId() {
        return 0;
    }

    /** Called once the layout is set. */
    protected void onInit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigator = new ScreenNavigator(this);
        setContentView(layoutId());
        onInit();
    }

    public View findView(int id) {
        return findViewById(id);
    }

    @Override
    public void onBackPressed() {
        Screen top = navigator.getTopScreen();
        if (top != null && top.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        navigator.destroy();
        super.onDestroy();
    }
}
