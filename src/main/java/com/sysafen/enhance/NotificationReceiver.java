/*
 * Schedules, cancels and posts a single local notification. schedule and cancel build the same
 * broadcast PendingIntent to this receiver, so a later schedule replaces the pending alarm and
 * cancel removes it; when the alarm fires, onReceive reads the title and text back from the extras
 * and posts them under a fixed ID, with a tap opening the app's launch activity.
 */
package com.sysafen.enhance;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The game's one local notification: scheduled with AlarmManager, posted when the alarm fires, and
 * opening the launcher activity when tapped.
 */
public class NotificationReceiver extends BroadcastReceiver
{
    private static final String TAG = "Enhance";
    private static final String CHANNEL_ID = "local_notifications";
    private static final int NOTIFICATION_ID = 1;
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TEXT = "text";

    /** The alarm's intent; a new one replaces the earlier, whatever its extras. */
    private static PendingIntent alarmIntent(Context context, String title, String text)
    {
        Intent intent = new Intent(context, NotificationReceiver.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_TEXT, text);
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every call, its
        // extras replaced by the latest title and text.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void schedule(Context context, String title, String text, int seconds)
    {
        Log.i(TAG, "notification scheduled in " + seconds + " s");
        context.getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + seconds * 1000L, alarmIntent(context, title, text));
    }

    public static void cancel(Context context)
    {
        Log.i(TAG, "notification cancelled");
        // PendingIntent matching ignores extras, so the null title and text still find the
        // scheduled alarm.
        context.getSystemService(AlarmManager.class).cancel(alarmIntent(context, null, null));
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Creating an existing channel again does not change its importance, so repeating this on
        // every alarm keeps the user's channel settings.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                NotificationManager.IMPORTANCE_DEFAULT));

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent open = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                .setContentText(intent.getStringExtra(EXTRA_TEXT))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build();
        // The fixed ID makes a newer notification replace one still shown; auto-cancel removes it
        // once tapped.
        manager.notify(NOTIFICATION_ID, notification);
    }
}
