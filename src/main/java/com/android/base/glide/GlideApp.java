/*
 * Passes a context to Glide.with and returns its request manager. The private constructor keeps
 * the class from being instantiated.
 */
package com.android.base.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Entry to Glide's requests. */
public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
