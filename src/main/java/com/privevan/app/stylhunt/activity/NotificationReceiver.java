package com.privevan.app.stylhunt.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.privevan.app.stylhunt.manager.ChatService;

/**
 * Receives a push and hands it to ChatService, which turns its extras into a notification.
 */
public class NotificationReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Redirects the received intent, extras intact, to ChatService; the wakeful start holds a
        // wake lock until the service releases it.
        startWakefulService(context, intent.setComponent(new ComponentName(context, ChatService.class)));
    }
}
