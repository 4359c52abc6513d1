// Stand-in for the Facebook SDK's com.facebook.FacebookSdk: initialising only logs.
package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * SDK entry point.
 */
public class FacebookSdk {

    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "sdkInitialize " + context.getPackageName());
    }
}
