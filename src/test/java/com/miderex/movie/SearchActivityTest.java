/*
 * Covers SearchActivity both as started from the TV tab's search box and as built directly from a
 * Query extra by search. The tests run against the TmdbStandIn catalogue and check the result
 * list, the heading that repeats the query, the no-result and no-internet forms of the shared
 * no_internet panel, and the refresh that repeats a failed query once the server is back.
 */
package com.miderex.movie;

import static com.miderex.movie.AppScreens.count;
import static com.miderex.movie.AppScreens.firstRow;
import static com.miderex.movie.AppScreens.idleUntil;
import static com.miderex.movie.AppScreens.launch;
import static com.miderex.movie.AppScreens.openTab;
import static com.miderex.movie.AppScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SearchView;

import com.miderex.movie.entity.Query;
import com.miderex.movie.ui.search.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public TmdbStandIn tmdb = new TmdbStandIn();

    /**
     * The Query carries the words and the type the search is limited to, and travels as the
     * SEARCH_QUERY extra.
     */
    private static SearchActivity search(String words, String type) {
        Query query = new Query();
        query.setQuery(words);
        query.setType(type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.SEARCH_QUERY, query);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static void panelShown(SearchActivity activity) throws InterruptedException {
        // The empty result and the failure both show the no_internet panel, so this wait only says
        // the search ended without results; the panel's title tells which case it was.
        idleUntil(() -> activity.findViewById(R.id.no_internet).isShown());
    }

    @Test
    public void searchBoxOfTheTvTabListsTheMatchingShows() throws Exception {
        MainActivity main = launch();
        View screen = openTab(main, R.id.navigation_dashboard);
        ((SearchView) screen.findViewById(R.id.search_movie)).setQuery("RIVER", true);

        // Submitting the query makes MainActivity start SearchActivity; Robolectric only records
        // that intent, so the test builds the activity from it itself.
        Intent started = shadowOf(main).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        View results = activity.findViewById(R.id.list_display);
        idleUntil(results::isShown);
        assertEquals(1, count(results, R.id.list_movie));
        // The uppercase RIVER still finds River Town, while the heading repeats the words exactly
        // as typed.
        assertEquals("River Town", firstRow(results, R.id.list_movie, R.id.tvTitle));
        assertEquals("Results for \"RIVER\"", text(activity.getWindow().getDecorView(), R.id.tvSearchQuery));

        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noMatchShowsTheNoResultPanel() throws Exception {
        SearchActivity activity = search("zzz", "movie");
        panelShown(activity);
        // With no match the panel's title is the no_result string rather than no_internet.
        assertEquals(activity.getString(R.string.no_result), text(activity.findViewById(R.id.no_internet), R.id.no_internet_title));
    }

    @Test
    public void failureShowsTheErrorPanelAndRefreshRepeatsTheQuery() throws Exception {
        // Stopping the server first makes the request fail, which shows the same panel titled with
        // the no_internet string.
        tmdb.stop();
        SearchActivity activity = search("lantern", "movie");
        panelShown(activity);
        assertEquals(activity.getString(R.string.no_internet), text(activity.findViewById(R.id.no_internet), R.id.no_internet_title));

        tmdb.before();
        // The refresh is expected to send the same query again, now reaching the server that
        // before() started on a new port.
        activity.findViewById(R.id.btn_refresh).performClick();
        View results = activity.findViewById(R.id.list_display);
        idleUntil(results::isShown);
        assertEquals("The Paper Lantern", firstRow(results, R.id.list_movie, R.id.tvTitle));
    }
}
