// Stand-in for the ByteDance drama SDK (not served here): only the members this app calls.
// init reads the settings asset it is given; start reports success once init has found it. The
// home widget is a plain fragment (DJXDramaHomeFragment).
package com.bytedance.sdk.djx;

import android.content.Context;

import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams;

import java.io.InputStream;

public class DJXSdk {
    private static DJXSdkConfig config;
    private static String initError = "not initialised";
    private static boolean startSuccess;

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message);
    }

    public interface IDJXWidgetFactory {
        IDJXWidget createDramaHome(DJXWidgetDramaHomeParams params);
    }

    private static final IDJXWidgetFactory FACTORY = DJXDramaHomeFragment::widget;

    public static void init(Context context, String settingsAsset, DJXSdkConfig sdkConfig) {
        config = sdkConfig;
        try (InputStream in = context.getAssets().open(settingsAsset)) {
            initError = null;
        } catch (Exception e) {
            initError = "settings asset not found: " + settingsAsset;
        }
    }

    public static void start(StartListener listener) {
        startSuccess = initError == null;
        listener.onStartComplete(startSuccess, startSuccess ? "success" : initError);
    }

    public static boolean isStartSuccess() {
        return startSuccess;
    }

    public static IDJXWidgetFactory factory() {
        return FACTORY;
    }
}
