/*
 * Lazily creates one shared instance that holds the context from Contextor, and offers device id
 * and version name lookups plus a static normalization helper.
 */
package com.privevan.app.stylhunt.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.privevan.app.stylhunt.manager.Contextor;

public class Utils {

    private static Utils instance;
    private Context mContext;


    public static Utils getInstance() {
        if (instance == null) {
            // This check is not synchronized; the instance and the context it captures are fixed
            // on the first call.
            instance = new Utils();
        }

        return instance;
    }

    private Utils() {
        mContext = Contextor.getInstance().getContext();
    }

    public String getDeviceId() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getVersionName() {
        String versionName = "1.0";
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception ignored) {
        }

        return versionName;
    }

    public static float functionNormalize(int max,int min,int value) {
        int intermediateValue = max - min;
        // Example: max 10, min 0 and value 5 give 0.5; abs makes value -5 also give 0.5; max equal
        // to min divides a float by zero, giving Infinity or NaN.
        return Math.abs((value - min) / (float) intermediateValue);
    }

}
