/*
 * Checks favourites end to end under Robolectric: the detail screen's heart storing and removing a
 * title and updating the widget, the favourites tab listing each type on its own page, and
 * FavoriteProvider's URIs, type-and-id keys and permissions. Rows are read and written through the
 * ContentResolver, the same way another app would reach them.
 */
package com.miderex.movie;

import static com.miderex.movie.AppScreens.count;
import static com.miderex.movie.AppScreens.firstRow;
import static com.miderex.movie.AppScreens.launch;
import static com.miderex.movie.AppScreens.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.miderex.movie.db.Favorite;
import com.miderex.movie.entity.Movie;
import com.miderex.movie.ui.detail.MovieDetail;
import com.miderex.movie.ui.favoritechild.FavoriteMovieFragment;
import com.miderex.movie.ui.favoritechild.FavoriteTVFragment;
import com.miderex.movie.widget.MovieWidget;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    @Rule
    public TmdbStandIn tmdb = new TmdbStandIn();

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Inserts a complete row through the provider, with literal column names matching
     * Favorite.MovieDB, and returns the item URI: store(7, "movie", ...) gives
     * CONTENT_URI/movie/7. The poster URL is built on the tmdb.url system property.
     */
    static Uri store(int id, String type, String title) {
        ContentValues values = new ContentValues();
        values.put("idMovie", id);
        values.put("type", type);
        values.put("title", title);
        values.put("description", "");
        values.put("rating", "7.0");
        values.put("release_date", "2020-01-01");
        values.put("posterURL", System.getProperty("tmdb.url") + "no-poster.jpg");
        return RuntimeEnvironment.getApplication().getContentResolver().insert(Favorite.MovieDB.CONTENT_URI, values);
    }

    /**
     * Counts the rows a table or item URI returns; the cursor is closed by try-with-resources.
     */
    private int rows(Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /**
     * Reads which resource the checkbox's drawable was made from, so the assertions can tell
     * fav_yes from fav_no.
     */
    private static int heart(View screen) {
        return shadowOf(((CheckBox) screen.findViewById(R.id.btnFavorite)).getButtonDrawable()).getCreatedFromResId();
    }

    @Test
    public void heartStoresAndRemovesTheTitleAndShowsItsStateOnReopening() throws Exception {
        // A placed widget gives WidgetHelper an id to broadcast to; the test later checks that the
        // first broadcast carries this id.
        int widget = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidget(MovieWidget.class, R.layout.movie_widget);
        Uri item = Uri.parse(Favorite.MovieDB.CONTENT_URI + "/movie/101");

        View screen = MovieDetailTest.loaded(101, "movie");
        assertEquals(R.drawable.fav_no, heart(screen));
        screen.findViewById(R.id.btnFavorite).performClick();
        // One click stores exactly one row for this type and id.
        assertEquals(1, rows(item));
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(MovieWidget.UPDATE_ACTION, update.getAction());
        assertEquals(widget, update.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        // A fresh detail screen must read the stored state back and show the filled heart; its
        // next click deletes the row and empties the heart again.
        View reopened = MovieDetailTest.loaded(101, "movie");
        assertEquals(R.drawable.fav_yes, heart(reopened));
        reopened.findViewById(R.id.btnFavorite).performClick();
        assertEquals(0, rows(item));
        assertEquals(R.drawable.fav_no, heart(reopened));
    }

    @Test
    public void heartDoesNothingWhenTheTitleFailedToLoad() throws Exception {
        // When the title failed to load, a click must leave the heart empty and the whole table
        // without rows.
        View screen = MovieDetailTest.loaded(999, "movie");
        screen.findViewById(R.id.btnFavorite).performClick();
        assertEquals(R.drawable.fav_no, heart(screen));
        assertEquals(0, rows(Favorite.MovieDB.CONTENT_URI));
    }

    @Test
    public void favoritesTabListsEachTypeOnItsPageAndARowOpensTheDetail() {
        store(101, "movie", "The Paper Lantern");
        store(201, "tv", "River Town");
        MainActivity activity = launch();
        openTab(activity, R.id.navigation_notifications);
        // The favourites pages live in the child fragment manager of the tab's primary navigation
        // fragment, and both use list_movie, so each page is told apart by its class.
        Fragment favorites = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        View movies = null, shows = null;
        for (Fragment page : favorites.getChildFragmentManager().getFragments()) {
            if (page instanceof FavoriteMovieFragment) movies = page.getView();
            if (page instanceof FavoriteTVFragment) shows = page.getView();
        }
        // Each page holds only the title of its own type.
        assertEquals(1, count(movies, R.id.list_movie));
        assertEquals("The Paper Lantern", firstRow(movies, R.id.list_movie, R.id.tvTitle));
        assertEquals(1, count(shows, R.id.list_movie));
        assertEquals("River Town", firstRow(shows, R.id.list_movie, R.id.tvTitle));

        ((RecyclerView) movies.findViewById(R.id.list_movie)).getChildAt(0).performClick();
        // Tapping the movie row starts MovieDetail with a parceled Movie that carries the stored
        // id and type.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieDetail.class.getName(), started.getComponent().getClassName());
        Movie movie = started.getParcelableExtra(MovieDetail.MOVIE);
        assertEquals(101, movie.getId());
        assertEquals("movie", movie.getType());
    }

    @Test
    public void emptyFavoritesShowThePanel() {
        View screen = openTab(launch(), R.id.navigation_notifications);
        // With no rows stored, the tab shows the no_internet panel.
        assertTrue(screen.findViewById(R.id.no_internet).isShown());
    }

    @Test
    public void providerTellsTitlesApartByTypeAndId() {
        // The same id 7 under two types gives two rows, and the tv item URI counts only one of
        // them.
        assertEquals(Uri.parse(Favorite.MovieDB.CONTENT_URI + "/movie/7"), store(7, "movie", "A movie"));
        store(7, "tv", "A show");
        assertEquals(2, rows(Favorite.MovieDB.CONTENT_URI));
        assertEquals(1, rows(Uri.parse(Favorite.MovieDB.CONTENT_URI + "/tv/7")));

        // Deleting the tv item leaves the movie row as the table's only row.
        assertEquals(1, resolver.delete(Uri.parse(Favorite.MovieDB.CONTENT_URI + "/tv/7"), null, null));
        try (Cursor cursor = resolver.query(Favorite.MovieDB.CONTENT_URI, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("A movie", cursor.getString(cursor.getColumnIndexOrThrow("title")));
            assertEquals(1, cursor.getCount());
        }
        // Insert accepts only the table URI, so an item URI returns null.
        assertNull(resolver.insert(Uri.parse(Favorite.MovieDB.CONTENT_URI + "/tv/7"), new ContentValues()));
    }

    @Test
    public void providerIsGuardedByTheAppsPermissions() {
        android.content.pm.ProviderInfo provider = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider(Favorite.AUTHORITY, 0);
        // The provider must be registered with the app's own read and write permissions.
        assertEquals(Manifest.permission.READ_FAVORITE, provider.readPermission);
        assertEquals(Manifest.permission.WRITE_FAVORITE, provider.writePermission);
    }
}
