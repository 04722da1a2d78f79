/*
 * create returns the platform Impl, whose setters each return it so calls can chain. Each setter
 * does nothing when the action bar or the home view is absent.
 */
package com.android.base.helper;

import android.app.ActionBar;
import android.app.Activity;
import android.view.View;

/**
 * The activity's action bar: its back (home) icon and what a tap on it does.
 */
public abstract class ActionBarHelper {

    public abstract ActionBarHelper setBackIcon(int resId);

    public abstract ActionBarHelper setOnBackClickListener(View.OnClickListener listener);

    /**
     * Returns Impl rather than the abstract type so chained calls keep Impl's covariant return
     * types.
     */
    public static Impl create(Activity activity) {
        return new Impl(activity);
    }

    public static class Impl extends ActionBarHelper {

        private final Activity activity;

        Impl(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Impl setBackIcon(int resId) {
            // getActionBar is null for a window without the platform action bar, and then the icon
            // is left unchanged.
            ActionBar bar = activity.getActionBar();
            if (bar != null) {
                bar.setDisplayHomeAsUpEnabled(true);
                bar.setHomeAsUpIndicator(resId);
            }
            return this;
        }

        @Override
        public Impl setOnBackClickListener(View.OnClickListener listener) {
            // The home view may not be found in the activity's view tree, and then no listener is
            // set.
            View home = activity.findViewById(android.R.id.home);
            if (home != null) {
                home.setOnClickListener(listener);
            }
            return this;
        }
    }
}
