/*
 * Turns an incoming broadcast into a status-bar notification drawn from a custom layout, showing
 * the app name and the broadcast's "notifications_text" extra. Tapping it reopens IndexActivity
 * with a "settingItemId" extra (8 for either battery action, 1 otherwise) and "fromNotification"
 * set. The "notifications_id" extra, default 1, picks the slot, so a repeated id replaces the
 * earlier notification.
 */
package com.lannelor.c5rfid.view.rfidcommon;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lannelor.c5rfid.R;
import com.lannelor.c5rfid.view.IndexActivity;

/**
 * 广播接受器，接受通知并显示通知栏
 */
public class NotificationsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = 
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, IndexActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The action can be null, so it is checked before comparing, and the comparison ignores
        // case.
        if(intent.getAction() != null &&
        (intent.getAction().equalsIgnoreCase("com.rfidreader.battery.critical") || 
          intent.getAction().equalsIgnoreCase("com.rfidreader.battery.low")) ) {
            notificationIntent.putExtra("settingItemId", 8);//显示低电量
        } else {
            notificationIntent.putExtra("settingItemId", 1); 
        }
        notificationIntent.putExtra("fromNotification", true);
        // If IndexActivity already exists in the task, the activities above it are removed.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
        // Request code 0 and FLAG_UPDATE_CURRENT reuse one PendingIntent, so each broadcast
        // overwrites its extras and older notifications also open with the latest settingItemId.
        PendingIntent resultPendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        RemoteViews mRemoteView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        mRemoteView.setImageViewResource(R.id.image, R.drawable.ic_stat_notify_msg);
        mRemoteView.setTextViewText(R.id.text, intent.getStringExtra("notifications_text"));
        mRemoteView.setTextViewText(R.id.title, context.getString(R.string.app_name));
        notificationBuilder.setContent(mRemoteView);
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_notify_msg);
        // The notification is removed once the user taps it.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(resultPendingIntent);
        notificationManager.notify(intent.getIntExtra("notifications_id", 1),
            notificationBuilder.build());
    }
}
