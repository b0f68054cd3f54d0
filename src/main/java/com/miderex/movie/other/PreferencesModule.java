package com.miderex.movie.other;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored choices: whether the first launch is still to come, and whether each reminder
 * is on (both are, until the user turns them off).
 */
public class PreferencesModule {
    private static final String PREFERENCES = "movie_preferences";
    private static final String FIRST_RUN = "first_run";
    private static final String DAILY_REMINDER = "daily_reminder";
    private static final String RELEASE_REMINDER = "release_reminder";

    private final SharedPreferences preferences;

    public PreferencesModule(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean isFirstRun() {
        return preferences.getBoolean(FIRST_RUN, true);
    }

    /**
     * Stores the value that isFirstRun gives from now on: false once the first launch is done.
     */
    public void firstRunComplete(boolean firstRun) {
        preferences.edit().putBoolean(FIRST_RUN, firstRun).apply();
    }

    public boolean DailyReminder() {
        return preferences.getBoolean(DAILY_REMINDER, true);
    }

    public void DailyReminderApply(boolean active) {
        preferences.edit().putBoolean(DAILY_REMINDER, active).apply();
    }

    public boolean ReleaseReminder() {
        return preferences.getBoolean(RELEASE_REMINDER, true);
    }

    public void ReleaseReminderApply(boolean active) {
        preferences.edit().putBoolean(RELEASE_REMINDER, active).apply();
    }
}
