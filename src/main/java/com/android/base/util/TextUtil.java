package com.android.base.util;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.text.TextUtils;

import com.android.base.application.BaseApp;

public class TextUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    /** Whether s contains part; false when either is null. */
    public static boolean contains(String s, String part) {
        return s != null && part != null && s.contains(part);
    }

    /** Whether s matches the regular expression; false for a null s. */
    public static boolean matches(String s, String regex) {
        return s != null && s.matches(regex);
    }

    /** Whether the permission is a dangerous one, which must be granted at run time. */
    public static boolean isRuntimePermission(String permission) {
        try {
            PermissionInfo info = BaseApp.instance().getPackageManager().getPermissionInfo(permission, 0);
            int level = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getProtection() : info.protectionLevel;
            return level == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return false;
        }
    }
}
