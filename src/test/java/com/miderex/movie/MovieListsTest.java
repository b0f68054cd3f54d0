/*
 * Checks the two lists on MainActivity's movie and TV tabs against the catalogue TmdbStandIn
 * serves, and the refresh on the failure panel. loadedTab launches the app, opens a tab and waits
 * until both list_movie and list_movie_popular have rows, so the counts read after it come from a
 * finished load. The failure test stops the server before launch and starts it again before
 * clicking refresh.
 */
package com.miderex.movie;

import static com.miderex.movie.AppScreens.count;
import static com.miderex.movie.AppScreens.firstRow;
import static com.miderex.movie.AppScreens.idleUntil;
import static com.miderex.movie.AppScreens.launch;
import static com.miderex.movie.AppScreens.openTab;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MovieListsTest {
    @Rule
    public TmdbStandIn tmdb = new TmdbStandIn();

    private static View loadedTab(int tab) throws InterruptedException {
        View screen = openTab(launch(), tab);
        // Both lists are waited on because either may fill first; waiting on one alone could read
        // the other while still empty.
        idleUntil(() -> count(screen, R.id.list_movie) > 0 && count(screen, R.id.list_movie_popular) > 0);
        return screen;
    }

    @Test
    public void moviesTabListsDiscoverAndNowPlayingWithBackdrops() throws Exception {
        View screen = loadedTab(R.id.navigation_home);
        assertEquals(4, count(screen, R.id.list_movie));
        assertEquals("The Paper Lantern", firstRow(screen, R.id.list_movie, R.id.tvTitle));
        // Of the three released movies, Harbour of Stars has no backdrop.
        assertEquals(2, count(screen, R.id.list_movie_popular));
        // The large list's rows show their title in tvTitleLarge rather than tvTitle, so firstRow
        // is given that id.
        assertEquals("Quiet Mountain", firstRow(screen, R.id.list_movie_popular, R.id.tvTitleLarge));
    }

    @Test
    public void tvTabListsDiscoverAndTopRatedWithBackdropAndPoster() throws Exception {
        View screen = loadedTab(R.id.navigation_dashboard);
        assertEquals(3, count(screen, R.id.list_movie));
        // Night Shift Kitchen has no backdrop and Lighthouse Keepers no poster.
        assertEquals(1, count(screen, R.id.list_movie_popular));
        // With a single row left in the large list, its first row is its only row.
        assertEquals("River Town", firstRow(screen, R.id.list_movie_popular, R.id.tvTitleLarge));
    }

    @Test
    public void failedLoadShowsThePanelAndRefreshLoadsAgain() throws Exception {
        tmdb.stop();
        // With the server stopped before launch, the tab's first load fails and shows no_internet
        // instead of list_display.
        View screen = openTab(launch(), R.id.navigation_home);
        idleUntil(() -> screen.findViewById(R.id.no_internet).isShown());

        tmdb.before();
        screen.findViewById(R.id.btn_refresh).performClick();
        // The wait needs list_display back in view and all four movies, so a retry that fails
        // again or fills only part of the list keeps it waiting.
        idleUntil(() -> screen.findViewById(R.id.list_display).isShown() && count(screen, R.id.list_movie) == 4);
    }
}
