// Stand-in for support-v4's android.support.v4.app.TaskStackBuilder over android.app.TaskStackBuilder.
// From Android 12 a PendingIntent must state its mutability; when the caller gives neither flag,
// FLAG_IMMUTABLE is added.
package android.support.v4.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Back stack of intents (parents from the manifest, then the target) for a notification.
 */
public class TaskStackBuilder {

    private final android.app.TaskStackBuilder mBuilder;

    private TaskStackBuilder(Context context) {
        mBuilder = android.app.TaskStackBuilder.create(context);
    }

    public static TaskStackBuilder create(Context context) {
        return new TaskStackBuilder(context);
    }

    public TaskStackBuilder addParentStack(Class<?> sourceActivityClass) {
        mBuilder.addParentStack(sourceActivityClass);
        return this;
    }

    public TaskStackBuilder addNextIntent(Intent nextIntent) {
        mBuilder.addNextIntent(nextIntent);
        return this;
    }

    public PendingIntent getPendingIntent(int requestCode, int flags) {
        if (Build.VERSION.SDK_INT >= 31
                && (flags & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) == 0) {
            // The support library passes flags as given, so apps targeting Android 12 must set one
            // themselves.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return mBuilder.getPendingIntent(requestCode, flags);
    }
}
