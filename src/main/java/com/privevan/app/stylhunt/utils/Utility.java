package com.privevan.app.stylhunt.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Runtime permission check for picking or taking a chat photo.
 */
public class Utility {

    /**
     * ChatFragment.onRequestPermissionsResult waits for this code.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    /**
     * True when READ_EXTERNAL_STORAGE is granted, or always below Android M. Otherwise asks for it
     * through the given Activity and returns false; the hosting activity hands the result on to
     * its fragments.
     */
    public static boolean checkPermission(final Context context) {
        // When the permission is missing on M or later, context must be an Activity, or the cast
        // throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ((Activity) context).requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            // false only means the permission is not yet granted. The answer comes later through
            // onRequestPermissionsResult with this request code.
            return false;
        }
        return true;
    }
}
