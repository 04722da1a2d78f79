/*
 * Answers yes/no questions about the current thread, installed packages and notification
 * permission, and decodes bitmaps from the app's assets through the application instance.
 */
package com.android.base.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;

import com.android.base.application.BaseApp;

import java.io.IOException;
import java.io.InputStream;

public class SwitchHelper {

    public static boolean isMainThread() {
        // A thread without a looper gets null here, so it counts as not the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isWechatInstalled() {
        return AppInstallHelper.isWeChatInstalled();
    }

    public static boolean isQqInstalled() {
        // Checks one fixed package name through AppInstallHelper.
        return AppInstallHelper.isInstalled("com.tencent.mobileqq");
    }

    public static boolean isNotificationEnabled() {
        // Reports whether the user allows notifications for this app.
        return NotificationManagerCompat.from(BaseApp.instance()).areNotificationsEnabled();
    }

    public static boolean areNotificationsEnabled() {
        return isNotificationEnabled();
    }

    /** The bitmap of an asset file, or null when it cannot be read. */
    public static Bitmap getImageFromAssetsFile(String fileName) {
        // try-with-resources closes the stream even when decoding fails.
        try (InputStream is = BaseApp.instance().getAssets().open(fileName)) {
            // decodeStream returns null for data it cannot decode, without throwing, so callers
            // must handle null here as well as after an IOException.
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            DebugLog.log("asset image", fileName, e.getMessage());
            return null;
        }
    }
}
