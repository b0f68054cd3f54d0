/*
 * Checks MainActivity's bottom navigation and its first-launch reminder scheduling, with the
 * TmdbStandIn rule serving what the tabs load. One test opens each tab in turn and compares the
 * fragment shown inside the nav host. The other reads the first-run flag from PreferencesModule,
 * launches twice and compares the alarms AppScreens.scheduledAlarms reports after each launch.
 */
package com.miderex.movie;

import static com.miderex.movie.AppScreens.launch;
import static com.miderex.movie.AppScreens.openTab;
import static com.miderex.movie.AppScreens.scheduledAlarms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.miderex.movie.other.PreferencesModule;
import com.miderex.movie.receiver.DailyReminderReceiver;
import com.miderex.movie.receiver.ReleaseReminderReceiver;
import com.miderex.movie.ui.favorite.FavoriteFragment;
import com.miderex.movie.ui.movie.MovieFragment;
import com.miderex.movie.ui.preferences.PreferencesFragment;
import com.miderex.movie.ui.tv.TVFragment;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TmdbStandIn tmdb = new TmdbStandIn();

    @Test
    public void eachTabOpensItsFragment() {
        MainActivity activity = launch();
        // tabs and fragments are parallel arrays, so index i of one must match index i of the
        // other: navigation_dashboard at index 1 pairs with TVFragment.
        int[] tabs = {R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications, R.id.navigation_profile};
        Class<?>[] fragments = {MovieFragment.class, TVFragment.class, FavoriteFragment.class, PreferencesFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            openTab(activity, tabs[i]);
            Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            // The nav host is itself a fragment; the current destination is the primary navigation
            // fragment of its child fragment manager, so the class check is made on that child
            // rather than on the host.
            assertEquals(fragments[i], host.getChildFragmentManager().getPrimaryNavigationFragment().getClass());
        }
    }

    @Test
    public void remindersAreScheduledOnTheFirstLaunchOnly() {
        PreferencesModule preferences = new PreferencesModule(RuntimeEnvironment.getApplication());
        // A fresh Robolectric application has no stored preferences, so the first-run flag is
        // expected to be set before the first launch.
        assertTrue(preferences.isFirstRun());
        launch();
        // The first launch must both schedule the two receivers, daily before release in the
        // asserted order, and clear the first-run flag.
        assertEquals(Arrays.asList(".receiver.DailyReminderReceiver", ".receiver.ReleaseReminderReceiver"), scheduledAlarms());
        assertFalse(preferences.isFirstRun());

        // Cancelling both alarms first means any alarm present after the second launch could only
        // have been scheduled by that launch, so an empty list shows it skipped scheduling.
        new DailyReminderReceiver().disableDailyReminder(RuntimeEnvironment.getApplication());
        new ReleaseReminderReceiver().disableReleaseReminder(RuntimeEnvironment.getApplication());
        launch();
        assertTrue(scheduledAlarms().isEmpty());
    }
}
