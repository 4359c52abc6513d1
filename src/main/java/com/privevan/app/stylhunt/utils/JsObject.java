/*
 * Exposes methods to JavaScript running in an Android WebView. ChangeActivity logs both arguments,
 * then starts an activity matched by the intent action string, passing the link and product image
 * as extras.
 */
package com.privevan.app.stylhunt.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class JsObject {

    /**
     * Activity used to start the next screen. It is held for as long as this object lives.
     */
    private Activity activity;

    public JsObject(Activity activity) {
        this.activity = activity;
    }

    /**
     * Marked as a JavaScript interface, so page scripts can call it and always receive the same
     * fixed text.
     */
    @Override
    @JavascriptInterface
    public String toString() {
        return "Test!";
    }

    /**
     * Runs when page script calls it. Both strings arrive from JavaScript exactly as given and are
     * put into the intent unchanged under EXTRA_LINK and EXTRA_PRODUCT_IMG.
     */
    @JavascriptInterface
    public void ChangeActivity(String link, String productImg){
        Log.i("JavascriptIn", "GetIt;! Link: "+link);
        Log.i("JavascriptIn", "GetIt;! Img: "+productImg);
        // The target activity is found by action name, not by class, so it must declare this
        // action in its intent filter.
        Intent activityFragment = new Intent("com.privevan.app.stylhunt.FIRSTSCREEN");
        activityFragment.putExtra("EXTRA_LINK",link);
        activityFragment.putExtra("EXTRA_PRODUCT_IMG",productImg);
        activity.startActivity(activityFragment);
    }
}
