package com.meltezo.adsdkgroup.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.listener.AdEventListener;
import com.meltezo.adsdkgroup.listener.AdLoadCallback;
import com.meltezo.adsdkgroup.listener.DislikeListener;

import java.util.ArrayList;

/**
 * A loaded ad. The ad networks here are stand-ins, so every ad is the same placeholder: one solid
 * shape with the word AD, put into a container or a full-screen window. Show, click, dislike
 * (long press) and close are reported to the listeners; each event is posted to the main thread,
 * so a listener set right after a render call still hears it.
 */
public class CAdData<T> {
    public static final int RENDER_NATIVE = 1;
    public static final int RENDER_TEMPLATE = 3;

    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final BaseAdRequestConfig config;
    private final int renderType;
    private T adEntity;
    private Dialog window;
    private AdEventListener adEventListener;
    private DislikeListener dislikeListener;

    /**
     * Loads the ad: the stand-in network answers at once, on the main thread.
     */
    @SuppressWarnings("unchecked")
    public CAdData(BaseAdRequestConfig config, int renderType, AdLoadCallback callback) {
        this.config = config;
        this.renderType = renderType;
        if (callback != null) {
            MAIN.post(() -> callback.onAdLoad(this));
        }
    }

    public BaseAdRequestConfig getConfig() {
        return config;
    }

    public int getAdType() {
        return config.getAdType();
    }

    public int getRenderType() {
        return renderType;
    }

    /**
     * The placeholder view, once the ad is rendered.
     */
    public T getAdEntity() {
        return adEntity;
    }

    public String getTitle() {
        return null;
    }

    public String getDesc() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public AdEventListener getAdEventListener() {
        return adEventListener;
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    public void setDislikeListener(DislikeListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    public void renderTemplate(ViewGroup container) {
        container.addView(createView(container.getContext()), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MAIN.post(this::reportShow);
    }

    /**
     * Shows the ad in a full-screen window; dismissing the window closes the ad.
     */
    public void renderScreen(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        window = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        window.setContentView(createView(activity));
        window.setOnDismissListener(d -> {
            if (window != null) {
                window = null;
                MAIN.removeCallbacksAndMessages(this);
                MAIN.post(this::reportClose);
            }
        });
        window.show();
        MAIN.post(this::reportShow);
    }

    public void registerClickView(Activity activity, ViewGroup container, ArrayList<View> clickViews, ArrayList<View> creativeViews) {
        for (View view : clickViews) {
            view.setOnClickListener(this::reportClick);
        }
        MAIN.post(this::reportShow);
    }

    public void destroy() {
        MAIN.removeCallbacksAndMessages(this);
        View view = (View) adEntity;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        Dialog shown = window;
        window = null;
        if (shown != null) {
            shown.dismiss();
        }
        adEntity = null;
    }

    @SuppressWarnings("unchecked")
    protected View createView(Context context) {
        View view = new Placeholder(context);
        view.setOnClickListener(this::reportClick);
        view.setOnLongClickListener(v -> {
            if (dislikeListener != null) {
                dislikeListener.onSelected(0, "AD");
            }
            return true;
        });
        adEntity = (T) view;
        return view;
    }

    /**
     * A timer of this ad, dropped by destroy().
     */
    protected void postDelayed(Runnable task, long delayMillis) {
        MAIN.postAtTime(task, this, SystemClock.uptimeMillis() + delayMillis);
    }

    protected void reportShow() {
        if (adEventListener != null) {
            adEventListener.onAdShow();
        }
    }

    protected void reportClick(View view) {
        if (adEventListener != null) {
            adEventListener.onAdClick(view);
        }
    }

    protected void reportClose() {
        if (adEventListener != null) {
            adEventListener.onAdClose();
        }
    }

    /**
     * One solid shape with the word AD.
     */
    static class Placeholder extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Placeholder(Context context) {
            super(context);
            setContentDescription("AD");
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setColor(Color.rgb(255, 152, 0));
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(Math.max(24f, Math.min(getWidth(), getHeight()) / 4f));
            canvas.drawText("AD", getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }
}
