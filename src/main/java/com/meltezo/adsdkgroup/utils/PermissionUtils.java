/*
 * Each check turns checkSelfPermission into "1" or "0" through granted, and getPermissionDetails
 * maps every permission the package declares to that same flag in a JSON object.
 */
package com.meltezo.adsdkgroup.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Permission states reported by AdSdk ("1" granted, "0" not): phone state, location, storage
 * and notifications, and the details of every permission the app declares.
 */
public class PermissionUtils {
    public static String checkUriPermission(Context context) {
        return granted(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static String checkNamePermission(Context context) {
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static String checkPagePermission(Context context) {
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static String checkAdPagePermission(Context context) {
        return granted(context, Manifest.permission.POST_NOTIFICATIONS);
    }

    public static JSONObject getPermissionDetails(Context context) {
        JSONObject details = new JSONObject();
        try {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // An app that declares no permissions leaves the array null, which gives an empty
            // object.
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    // Keys are permission names, so a name listed twice keeps one entry; for
                    // example, two permissions with only the first granted give {"a":"1","b":"0"}.
                    details.put(permission, granted(context, permission));
                }
            }
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            // On either exception, the entries put so far are still returned.
            e.printStackTrace();
        }
        return details;
    }

    private static String granted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED ? "1" : "0";
    }
}
