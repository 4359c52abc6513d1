/*
 * Turns incoming push messages into system notifications. onMessageReceived hands each data bundle
 * to sendNotification, which picks the notification's look and target screen from typeNoti: C
 * opens a chat, S a shop, N the main screen and T a product category. A tap opens the target
 * activity on top of its parent stack. Every notification is posted under the same id, so each new
 * one replaces the one before.
 */
package com.privevan.app.stylhunt.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.google.android.gms.gcm.GcmListenerService;
import com.privevan.app.stylhunt.MainApplication;
import com.privevan.app.stylhunt.R;
import com.privevan.app.stylhunt.activity.ChatActivity;
import com.privevan.app.stylhunt.activity.MainActivity;
import com.privevan.app.stylhunt.activity.NotificationReceiver;
import com.privevan.app.stylhunt.activity.ProductSwipeActivity;
import com.privevan.app.stylhunt.activity.ShopProfileActivity;

public class ChatService extends GcmListenerService{
    private NotificationManager notificationManager;
    /**
     * Never changed; the chat branch also uses it to cancel whatever notification is showing.
     */
    private int NOTIFICATION_ID = 0;
    /**
     * These builder, intent and URI fields are rebuilt for each message and do not carry over
     * between messages.
     */
    NotificationCompat.Builder mBuilder;
    PendingIntent pendingIntent;
    Intent intent;
    Uri uri;
    public ChatService(){
    }
    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);
        sendNotification(data);

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        NotificationReceiver.completeWakefulIntent(rootIntent);
    }




    private void sendNotification(Bundle data) {

        // A message without typeNoti, or with a type other than the four handled, builds nothing
        // and shows no notification.
        String typeNoti = data.getString("typeNoti");

        uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);




        if(typeNoti != null){
            String msg = data.getString("message");
            String title = data.getString("title");
            intent = new Intent(this,ChatActivity.class);

            // A fresh stack builder is made for each message, so parent stacks from earlier
            // messages do not accumulate.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

            switch (typeNoti){
                case  "C":

                    // headid must hold a decimal integer; Integer.parseInt throws
                    // NumberFormatException on a missing or malformed value, which ends this call
                    // before anything is shown.
                    Integer headId = Integer.parseInt(data.getString("headid"));

                    // Notifies only when no app activity is visible; while one is visible, it
                    // cancels any shown notification instead and sets no flag.
                    if(!MainApplication.isActivityVisible() ){
                        NotificationWarnManager.getInstance().setIsNotification(true);
                        mBuilder = new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.logo_noti_sm)
                                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_noti_md))
                                .setContentTitle(this.getResources().getString(R.string.noti_service_chat_inbox_head))
                                .setSound(uri)
                                .setAutoCancel(true)
                                .setContentText(msg)
                                .setDefaults(Notification.DEFAULT_ALL);

                        intent = new Intent(this,ChatActivity.class);
                        // Opens ChatActivity at the given head, with typeIndex H and a flag
                        // marking that it came from a notification.
                        intent.putExtra("headIndex",headId).putExtra("typeIndex","H").putExtra("fromNotification",true);

                        stackBuilder.addParentStack(ChatActivity.class);
                        stackBuilder.addNextIntent(intent);
                        // Request code 0 with FLAG_ONE_SHOT; the intent can be used only once, and
                        // FLAG_UPDATE_CURRENT gives an untapped one the newest push's extras.
                        pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pendingIntent);
                        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());

                    }else{
                        notificationManager.cancel(NOTIFICATION_ID);
                    }

                    break;
                case "S":
                    // A shop notification carries the shop id from the message and the account id
                    // from AccountManager, which is 0 if no account is stored.
                    Integer shopId = Integer.parseInt(data.getString("shopId"));
                    Integer userId = AccountManager.getInstance().getAppUserId();
                    // The vibration pattern waits 500 ms and then vibrates for 500 ms. The light
                    // flashes blue here and for N, and green for T, on for 3000 ms and off for
                    // 3000 ms.
                    mBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.logo_noti_sm)
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_noti_md))
                            .setContentTitle(title)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                            .setVibrate(new long[]{500, 500})
                            .setLights(Color.BLUE, 3000, 3000)
                            .setSound(uri)
                            .setAutoCancel(true)
                            .setContentText(msg);

                    intent = new Intent(this,ShopProfileActivity.class);
                    intent.putExtra("shopid",shopId).putExtra("userId",userId).putExtra("fromNotification",true);

                    stackBuilder.addParentStack(ShopProfileActivity.class);
                    stackBuilder.addNextIntent(intent);
                    pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(pendingIntent);
                    notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                    break;
                // N adds no extras beyond the notification flag and opens MainActivity.
                case  "N":
                    mBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.logo_noti_sm)
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_noti_md))
                            .setContentTitle(title)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                            .setVibrate(new long[]{500, 500})
                            .setLights(Color.BLUE, 3000, 3000)
                            .setSound(uri)
                            .setAutoCancel(true)
                            .setContentText(msg);

                    intent = new Intent(this,MainActivity.class);
                    intent.putExtra("fromNotification",true);

                    stackBuilder.addParentStack(MainActivity.class);
                    stackBuilder.addNextIntent(intent);
                    pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(pendingIntent);
                    notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                    break;
                case "T":
                    // catePos is parsed the same way as headid and shopId, so it must be a decimal
                    // integer; it is passed on as positioncate_id.
                    Integer catePosition = Integer.parseInt(data.getString("catePos"));
                    mBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.logo_noti_sm)
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_noti_md))
                            .setContentTitle(title)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                            .setVibrate(new long[]{500, 500})
                            .setLights(Color.GREEN, 3000, 3000)
                            .setSound(uri)
                            .setAutoCancel(true)
                            .setContentText(msg);

                    intent = new Intent(this,ProductSwipeActivity.class);
                    intent.putExtra("positioncate_id",catePosition).putExtra("fromNotification",true);

                    stackBuilder.addParentStack(ProductSwipeActivity.class);
                    stackBuilder.addNextIntent(intent);
                    pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(pendingIntent);
                    notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                    break;
            }
        }

    }
}
