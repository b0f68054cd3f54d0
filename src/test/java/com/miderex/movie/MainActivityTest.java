package com.miderex.movie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.miderex.movie.ui.favorite.FavoriteFragment;
import com.miderex.movie.ui.movie.MovieFragment;
import com.miderex.movie.ui.preferences.PreferencesFragment;
import com.miderex.movie.ui.tv.TVFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TmdbStandIn tmdb = new TmdbStandIn();

    @Test
    public void eachTabOpensItsFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navView = activity.findViewById(R.id.nav_view);
        int[] tabs = {R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications, R.id.navigation_profile};
        Class<?>[] fragments = {MovieFragment.class, TVFragment.class, FavoriteFragment.class, PreferencesFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            navView.setSelectedItemId(tabs[i]);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            assertEquals(fragments[i], host.getChildFragmentManager().getPrimaryNavigationFragment().getClass());
        }
    }
}
