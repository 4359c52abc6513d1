// Stand-in for appcompat-v7's android.support.v7.app.AlertDialog: its Builder is the platform
// android.app.AlertDialog.Builder (setTitle, setItems, setMessage, setPositiveButton, show).
package android.support.v7.app;

import android.content.Context;

/**
 * Holder of the Builder the app uses.
 */
public class AlertDialog {

    private AlertDialog() {
    }

    /**
     * Here show() and create() return the platform android.app.AlertDialog, while appcompat's
     * Builder returns its own AlertDialog.
     */
    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
