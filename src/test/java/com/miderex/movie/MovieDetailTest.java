/*
 * Drives the MovieDetail screen against the TmdbStandIn catalogue. open builds the activity from a
 * Movie extra carrying only an id and a type, and loaded waits until the progress bar is gone
 * before the tests read its text views. The tests cover a movie, a TV show, an empty overview, an
 * id the catalogue lacks, and a refresh after the server was stopped and started again.
 */
package com.miderex.movie;

import static com.miderex.movie.AppScreens.idleUntil;
import static com.miderex.movie.AppScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.miderex.movie.entity.Movie;
import com.miderex.movie.ui.detail.MovieDetail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailTest {
    @Rule
    public TmdbStandIn tmdb = new TmdbStandIn();

    /**
     * Only id and type are set on the Movie, so every title, genre and rating the screen shows has
     * to come from its own request to the server.
     */
    static ActivityController<MovieDetail> open(int id, String type) {
        Movie movie = new Movie();
        movie.setId(id);
        movie.setType(type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetail.class).putExtra(MovieDetail.MOVIE, movie);
        return Robolectric.buildActivity(MovieDetail.class, intent).setup();
    }

    /**
     * Opens the detail screen and waits until it shows the title or the error.
     */
    static View loaded(int id, String type) throws InterruptedException {
        // The decor view is the window's root, so findViewById on it reaches every view of the
        // activity.
        View screen = open(id, type).get().getWindow().getDecorView();
        // The progress bar hiding is taken as the end of loading, whether the load succeeded or
        // failed.
        idleUntil(() -> !screen.findViewById(R.id.progressBar).isShown());
        return screen;
    }

    @Test
    public void movieShowsItsTitleOverviewGenresInformationAndRating() throws Exception {
        View screen = loaded(101, "movie");
        assertEquals("The Paper Lantern", text(screen, R.id.tvTitle));
        assertEquals("A lamp maker falls for the town's night watchwoman.", text(screen, R.id.tvDescription));
        assertEquals("Drama, Romance", text(screen, R.id.tvGenre));
        // The information line joins runtime, language and year with " - " in that order.
        assertEquals("2h 15m - English - 2019", text(screen, R.id.tvInformation));
        assertEquals("7.5", text(screen, R.id.tvRating));
        // For a movie the episode line stays hidden; the TV show test below expects it shown.
        assertFalse(screen.findViewById(R.id.tvEpisode).isShown());
        assertFalse(screen.findViewById(R.id.background_overlay).isShown());
    }

    @Test
    public void tvShowShowsItsShowTypeCountryAndEpisodes() throws Exception {
        View screen = loaded(201, "tv");
        assertEquals("River Town", text(screen, R.id.tvTitle));
        // For a TV show the information line carries show type and country where a movie's has
        // runtime and language.
        assertEquals("Scripted - US - 2018", text(screen, R.id.tvInformation));
        assertEquals("24 Episodes", text(screen, R.id.tvEpisode));
        assertTrue(screen.findViewById(R.id.tvEpisode).isShown());
    }

    @Test
    public void emptyOverviewShowsTheNotAvailableText() throws Exception {
        View screen = loaded(102, "movie");
        // The expected text is read from resources rather than written out, so the check follows
        // whichever locale's string the screen uses.
        assertEquals(screen.getResources().getString(R.string.not_available_language), text(screen, R.id.tvDescription));
    }

    @Test
    public void unknownIdShowsTheErrorAndBackCloses() throws Exception {
        // 999 is an id the catalogue is expected not to hold; the screen then shows the same error
        // label and refresh button as when the server is unreachable.
        MovieDetail activity = open(999, "movie").get();
        View screen = activity.getWindow().getDecorView();
        idleUntil(() -> screen.findViewById(R.id.label_no_internet).isShown());
        assertTrue(screen.findViewById(R.id.btn_refresh).isShown());

        // A click on btnBack is expected to call finish, which isFinishing then reports even
        // before the activity is destroyed.
        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshLoadsTheTitleAgainOnceTheApiAnswers() throws Exception {
        // Stopping the server before the activity is built makes its first request fail; before()
        // later starts a new process on a newly chosen free port and sets tmdb.url again.
        tmdb.stop();
        ActivityController<MovieDetail> controller = open(101, "movie");
        View error = controller.get().findViewById(R.id.label_no_internet);
        idleUntil(error::isShown);

        tmdb.before();
        controller.get().findViewById(R.id.btn_refresh).performClick();
        // The wait ends only once the title matches, so the retry has to reach the server on its
        // new port; the null check keeps the text lookup from running on a missing view.
        idleUntil(() -> controller.get().findViewById(R.id.tvTitle) != null
                && "The Paper Lantern".equals(text(controller.get().getWindow().getDecorView(), R.id.tvTitle)));
    }
}
