/*
 * Lets the user switch a daily reminder and a release reminder on or off. Each switch starts from
 * the flag saved in PreferencesModule. When a switch changes, the new flag is saved and the
 * matching receiver schedules or cancels its reminder. Acting only when the new state differs from
 * the saved flag keeps the stored setting and the scheduled reminder in step.
 */
package com.miderex.movie.ui.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.miderex.movie.R;
import com.miderex.movie.other.PreferencesModule;
import com.miderex.movie.receiver.DailyReminderReceiver;
import com.miderex.movie.receiver.ReleaseReminderReceiver;
import com.suke.widget.SwitchButton;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        SwitchButton switchDailyReminder = findViewById(R.id.switchDailyReminder);
        SwitchButton switchReleaseReminder = findViewById(R.id.switchReleaseReminder);

        final PreferencesModule preferencesModule = new PreferencesModule(this);
        boolean isDailyReminderActive = preferencesModule.DailyReminder();
        boolean isReleaseReminderActive = preferencesModule.ReleaseReminder();

        // The receivers are created here only to call their scheduling methods with this activity
        // as context; they are not registered for broadcasts in this class.
        final DailyReminderReceiver dailyReminderReceiver = new DailyReminderReceiver();
        final ReleaseReminderReceiver releaseReminderReceiver = new ReleaseReminderReceiver();

        // The checked states are set before the listeners are attached, so restoring the saved
        // state does not schedule or cancel anything.
        switchDailyReminder.setChecked(isDailyReminderActive);
        switchReleaseReminder.setChecked(isReleaseReminderActive);

        switchDailyReminder.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // If the switch reports the state that is already saved, nothing is written and
                // the reminder is not set or cancelled a second time.
                if (isChecked != preferencesModule.DailyReminder()) {
                    // The flag is saved before scheduling, so the stored preference reflects the
                    // user's choice even if the scheduling call below fails.
                    preferencesModule.DailyReminderApply(isChecked);
                    if (isChecked) {
                        dailyReminderReceiver.setDailyReminder(SettingsActivity.this);
                    } else {
                        dailyReminderReceiver.disableDailyReminder(SettingsActivity.this);
                    }
                }
            }
        });

        switchReleaseReminder.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // This applies the same rule as the daily reminder: the flag is saved first, and
                // then the release reminder is scheduled or cancelled only on a real change.
                if (isChecked != preferencesModule.ReleaseReminder()) {
                    preferencesModule.ReleaseReminderApply(isChecked);
                    if (isChecked) {
                        releaseReminderReceiver.setReleaseReminder(SettingsActivity.this);
                    } else {
                        releaseReminderReceiver.disableReleaseReminder(SettingsActivity.this);
                    }
                }
            }
        });
    }
}
