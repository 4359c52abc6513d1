package com.privevan.app.stylhunt.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the "notificationChat" flag in the "NotificationStylhunt" preferences file.
 */
public class NotificationWarnManager {
    private static NotificationWarnManager instance;
    private Context mContext;
    private Boolean isFirstOnboarding;


    /**
     * Always reads from storage rather than the cached field. Returns false when the flag was
     * never saved.
     */
    public Boolean isNotification() {
        isFirstOnboarding = loadResult("notificationChat");
        return isFirstOnboarding;
    }

    public void setIsNotification(Boolean isFirstOnboarding) {
        this.isFirstOnboarding = isFirstOnboarding;
        saveResult("notificationChat", isFirstOnboarding);
    }

    public static NotificationWarnManager getInstance() {
        if (instance == null) {
            instance = new NotificationWarnManager();
        }
        return instance;
    }

    private NotificationWarnManager() {
        // Contextor must already hold a context before the first getInstance call, or the
        // preference calls will fail.
        mContext = Contextor.getInstance().getContext();
    }

    private void saveResult(String indexOnboard, Boolean value) {
        SharedPreferences prefs = mContext.getSharedPreferences("NotificationStylhunt", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(indexOnboard, value);
        editor.apply();
    }

    private Boolean loadResult(String indexOnboard) {
        SharedPreferences prefs = mContext.getSharedPreferences("NotificationStylhunt", Context.MODE_PRIVATE);
        return prefs.getBoolean(indexOnboard, false);
    }

}
