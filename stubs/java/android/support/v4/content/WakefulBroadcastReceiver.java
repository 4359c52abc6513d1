// Stand-in for support-v4's android.support.v4.content.WakefulBroadcastReceiver. No wake lock is
// held: startWakefulService marks the intent and starts the service, completeWakefulIntent
// reports whether the intent was so marked.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver that hands its work to a service.
 */
public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {

    private static final String EXTRA_WAKEFUL = "android.support.v4.content.wakeful";

    public static ComponentName startWakefulService(Context context, Intent intent) {
        intent.putExtra(EXTRA_WAKEFUL, true);
        return context.startService(intent);
    }

    /**
     * True when the intent came through startWakefulService.
     */
    public static boolean completeWakefulIntent(Intent intent) {
        return intent.getBooleanExtra(EXTRA_WAKEFUL, false);
    }
}
