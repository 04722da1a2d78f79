/*
 * Every public method ends in runOnMain, which shows the toast at once on the main thread or posts
 * it through a main-looper Handler from any other thread. Toasts always use the application
 * context.
 */
package com.android.base.helper;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.android.base.application.BaseApp;

/**
 * Toasts on the main thread (calls from other threads are posted there).
 */
public class ToastHelper {

    /**
     * Bound to the main looper when the class loads, so it can post from any thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        showText(msg, Toast.LENGTH_SHORT);
    }

    public static void showHint(String msg) {
        showText(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String msg) {
        showText(msg, Toast.LENGTH_LONG);
    }

    /** A long toast telling the user that work is going on. */
    public static void showLoading(String msg) {
        showText(msg, Toast.LENGTH_LONG);
    }

    public static void showRes(int resId) {
        // The resource is resolved at once on the calling thread, and only the showing moves to
        // the main thread.
        show(BaseApp.instance().getString(resId));
    }

    /** Shows a custom toast view. */
    public static void showView(View view) {
        runOnMain(() -> {
            Toast toast = new Toast(BaseApp.instance());
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        });
    }

    private static void showText(String msg, int duration) {
        // The lambda captures the message and duration, so a posted toast shows exactly what was
        // passed.
        runOnMain(() -> Toast.makeText(BaseApp.instance(), msg, duration).show());
    }

    private static void runOnMain(Runnable r) {
        // Same test as SwitchHelper.isMainThread. On the main thread the toast is shown
        // synchronously, and otherwise it appears after the work already queued on the main
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
