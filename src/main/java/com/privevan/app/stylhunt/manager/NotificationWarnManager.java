/*
 * Stores a single on/off chat-notification setting under the key notificationChat in the private
 * preferences file NotificationStylhunt. The getter re-reads the file on every call rather than
 * trusting the field, and it returns false when the key was never written.
 */
package com.privevan.app.stylhunt.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationWarnManager {
    private static NotificationWarnManager instance;
    private Context mContext;
    private Boolean isNotification;


    public Boolean isNotification() {
        isNotification = loadResult("notificationChat");
        return isNotification;
    }

    /**
     * putBoolean unboxes the argument, so passing null throws NullPointerException after the field
     * has already been set to null.
     */
    public void setIsNotification(Boolean isNotification) {
        this.isNotification = isNotification;
        saveResult("notificationChat", isNotification);
    }

    public static NotificationWarnManager getInstance() {
        if (instance == null) {
            instance = new NotificationWarnManager();
        }
        return instance;
    }

    /**
     * The context is taken from Contextor once, on the first getInstance call, so Contextor must
     * already hold one by then.
     */
    private NotificationWarnManager() {
        mContext = Contextor.getInstance().getContext();
    }

    /**
     * apply writes to disk in the background but updates the in-memory preferences at once, so an
     * immediate isNotification call already sees the new value.
     */
    private void saveResult(String key, Boolean value) {
        SharedPreferences prefs = mContext.getSharedPreferences("NotificationStylhunt", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private Boolean loadResult(String key) {
        SharedPreferences prefs = mContext.getSharedPreferences("NotificationStylhunt", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

}
