/*
 * Exercises the profile tab's buttons and the reminder switches of SettingsActivity.
 * eachButtonOpensItsScreen clicks each button and reads the intent Robolectric recorded as the
 * next started activity. The switch test seeds the stored choices through PreferencesModule and
 * ReleaseReminderReceiver, then toggles the SwitchButtons and checks both the stored flags and the
 * alarms AppScreens.scheduledAlarms lists.
 */
package com.miderex.movie;

import static com.miderex.movie.AppScreens.launch;
import static com.miderex.movie.AppScreens.openTab;
import static com.miderex.movie.AppScreens.scheduledAlarms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.miderex.movie.other.PreferencesModule;
import com.miderex.movie.receiver.ReleaseReminderReceiver;
import com.miderex.movie.ui.about.AboutActivity;
import com.miderex.movie.ui.settings.SettingsActivity;
import com.suke.widget.SwitchButton;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    @Rule
    public TmdbStandIn tmdb = new TmdbStandIn();

    /**
     * A tap on the switch, which reports its new state once its animation has run.
     */
    private static void toggle(SwitchButton button) {
        button.toggle();
        // Running the main looper for one second of Robolectric's clock lets the switch's
        // animation end, so its state change has been reported before the test reads preferences
        // or alarms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity activity = launch();
        View screen = openTab(activity, R.id.navigation_profile);

        screen.findViewById(R.id.btnAbout).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only the
        // activity started by the following click.
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The About intent is also built into a running activity, so the test fails if
        // AboutActivity cannot be set up from it.
        Robolectric.buildActivity(AboutActivity.class, about).setup();

        screen.findViewById(R.id.btnVisitWeb).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        // The web button names no component, so its intent is checked by action and data alone.
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://movieapp.example", web.getDataString());

        screen.findViewById(R.id.btnChangeLanguage).performClick();
        assertEquals(Settings.ACTION_LOCALE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        screen.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchesShowTheStoredChoiceAndTogglingStoresItAndSchedulesOrCancels() {
        PreferencesModule preferences = new PreferencesModule(RuntimeEnvironment.getApplication());
        // The two choices are seeded in opposite states, daily off and release on, so the
        // switches' initial checked states must come from what is stored rather than from one
        // shared default.
        preferences.DailyReminderApply(false);
        new ReleaseReminderReceiver().setReleaseReminder(RuntimeEnvironment.getApplication());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchButton daily = activity.findViewById(R.id.switchDailyReminder);
        SwitchButton release = activity.findViewById(R.id.switchReleaseReminder);
        assertFalse(daily.isChecked());
        assertTrue(release.isChecked());

        toggle(daily);
        assertTrue(preferences.DailyReminder());
        // Turning daily on adds its alarm beside the release alarm scheduled above, so both
        // receivers are listed, daily first.
        assertEquals(Arrays.asList(".receiver.DailyReminderReceiver", ".receiver.ReleaseReminderReceiver"), scheduledAlarms());

        // Release is switched off first and daily back off after it; both stored flags must end
        // false and both alarms be cancelled.
        toggle(release);
        toggle(daily);
        assertFalse(preferences.ReleaseReminder());
        assertFalse(preferences.DailyReminder());
        assertEquals(Collections.emptyList(), scheduledAlarms());
    }
}
