/*
 * Gives both reminder subclasses their scheduling, cancelling and notifying. The alarm's
 * PendingIntent targets the concrete subclass, so the daily and release alarms stay separate even
 * though both use request code 0, and cancel finds the same PendingIntent that schedule
 * registered.
 */
package com.miderex.movie.receiver;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.miderex.movie.MainActivity;
import com.miderex.movie.R;

import java.util.Calendar;

/**
 * What both reminders share: a daily alarm that broadcasts to the receiver itself at a given
 * hour, and the notification it posts, which opens the app.
 */
abstract class ReminderReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "reminder";

    void schedule(Context context, int hour) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        // When the hour has already passed today, the first alarm moves to tomorrow: scheduling 8
        // at 9:30 first fires at 8:00 the next day, then every INTERVAL_DAY after.
        if (time.before(Calendar.getInstance())) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent(context));
    }

    void cancel(Context context) {
        PendingIntent alarmIntent = alarmIntent(context);
        alarmManager(context).cancel(alarmIntent);
        // Cancelling the PendingIntent itself drops it from the system as well as removing the
        // alarm.
        alarmIntent.cancel();
    }

    void notify(Context context, int id, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists keeps the user's settings for it, so this can run
        // before every notification.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        // The notification id doubles as the request code, so the two reminders get distinct
        // content intents, and each reminder's new notification replaces its previous one.
        PendingIntent openApp = PendingIntent.getActivity(context, id,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(openApp)
                .setAutoCancel(true)
                .build());
    }

    private AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent alarmIntent(Context context) {
        // The intent's component is getClass(), the concrete receiver; FLAG_UPDATE_CURRENT reuses
        // a matching PendingIntent instead of creating a second one.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, getClass()), PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
