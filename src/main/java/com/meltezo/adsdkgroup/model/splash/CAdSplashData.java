/*
 * Runs a splash ad on top of CAdData. renderSplash puts the placeholder in the container and sets
 * a SPLASH_MILLIS timer. end() then reports one outcome: time over, a skip after a click, or an
 * error when nothing was rendered. The ended flag lets only the first outcome through, so the
 * timer stays silent after a click. Show and click events go to the SplashEventListener, not the
 * base listener.
 */
package com.meltezo.adsdkgroup.model.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;
import com.meltezo.adsdkgroup.listener.SplashEventListener;
import com.meltezo.adsdkgroup.model.CAdData;

/**
 * A splash ad: the placeholder is shown in the container for SPLASH_MILLIS, then its time is
 * over. A tap is a click, and the splash then ends early (skip).
 */
public class CAdSplashData<T> extends CAdData<T> {
    public static final long SPLASH_MILLIS = 5000;

    private SplashEventListener splashAdListener;
    private boolean ended;

    public CAdSplashData(BaseAdRequestConfig config, AdLoadCallback callback) {
        super(config, RENDER_NATIVE, callback);
    }

    public void setSplashAdListener(SplashEventListener splashAdListener) {
        this.splashAdListener = splashAdListener;
    }

    public void renderSplash(Activity activity, ViewGroup container) {
        if (container == null) {
            // Posted, not called at once, so a listener set right after this call still gets
            // onError.
            MAIN.post(() -> end(false));
            return;
        }
        renderTemplate(container);
        // Tied to this ad, so destroy() cancels the timer.
        postDelayed(() -> end(true), SPLASH_MILLIS);
    }

    private void end(boolean timeOver) {
        // With no listener, ended stays false, so a later end can still report once a listener is
        // set.
        if (ended || splashAdListener == null) {
            return;
        }
        ended = true;
        // With a null container, nothing was rendered, so this reports an error even though end
        // was called with false.
        if (getAdEntity() == null) {
            splashAdListener.onError("splash container is null");
        } else if (timeOver) {
            splashAdListener.onAdTimeOver();
        } else {
            splashAdListener.onAdSkip();
        }
    }

    @Override
    protected void reportShow() {
        if (splashAdListener != null) {
            splashAdListener.onAdShow();
        }
    }

    @Override
    protected void reportClick(View view) {
        // Taps after the splash has ended are ignored.
        if (splashAdListener != null && !ended) {
            splashAdListener.onAdClicked();
            end(false);
        }
    }
}
