/*
 * Holds the request code, result code and data Intent of an onActivityResult call, so they can be
 * posted on ActivityResultBus. Fields are set only in the constructor; data can be null, as
 * onActivityResult allows.
 */
package com.privevan.app.stylhunt.bus;

import android.content.Intent;

/**
 * Bus event carrying the three arguments of an onActivityResult call.
 */
public class ActivityResultEvent {

    private int requestCode;
    private int resultCode;
    private Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
