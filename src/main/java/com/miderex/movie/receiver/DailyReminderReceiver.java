/*
 * Schedules and cancels its 7:00 alarm through the shared ReminderReceiver methods, and posts the
 * same notification each time the alarm fires.
 */
package com.miderex.movie.receiver;

import android.content.Context;
import android.content.Intent;

import com.miderex.movie.R;

/**
 * Reminds the user at 7:00 every day to come back to the catalogue.
 */
public class DailyReminderReceiver extends ReminderReceiver {
    /**
     * Differs from the release reminder's 2, so neither notification replaces the other.
     */
    private static final int NOTIFICATION_ID = 1;

    public void setDailyReminder(Context context) {
        schedule(context, 7);
    }

    public void disableDailyReminder(Context context) {
        cancel(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        notify(context, NOTIFICATION_ID, context.getString(R.string.daily_reminder_title),
                context.getString(R.string.daily_reminder_message));
    }
}
