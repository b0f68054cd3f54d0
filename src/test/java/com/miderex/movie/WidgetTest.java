/*
 * Follows the home-screen widget's stack of favourites from stored data to a tap. A widget is
 * created through Robolectric's AppWidgetManager shadow, favourites are stored with
 * FavoriteTest.store, and MovieStackService's factory is driven through onDataSetChanged, getCount
 * and getViewAt. The test then applies a row, sends the widget's template PendingIntent with that
 * row's fill-in, and checks that MovieDetail is started with the movie's id.
 */
package com.miderex.movie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.miderex.movie.entity.Movie;
import com.miderex.movie.service.MovieStackService;
import com.miderex.movie.ui.detail.MovieDetail;
import com.miderex.movie.widget.MovieWidget;

import java.util.concurrent.Executors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    @Rule
    public TmdbStandIn tmdb = new TmdbStandIn();

    @Test
    public void stackShowsTheFavouriteMoviesAndATapOpensTheDetail() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The widget has to exist before the test reads its view, whose movie_stack tag holds the
        // template PendingIntent used below.
        int widget = shadowOf(AppWidgetManager.getInstance(context)).createWidget(MovieWidget.class, R.layout.movie_widget);
        FavoriteTest.store(101, "movie", "The Paper Lantern");
        FavoriteTest.store(201, "tv", "River Town");

        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(MovieStackService.class)
                .onGetViewFactory(new Intent(context, MovieStackService.class));
        factory.onDataSetChanged();
        // Of the two stored favourites the TV show is left out, so the count is 1.
        assertEquals(1, factory.getCount());
        // A favourite stored after the load shows only once onDataSetChanged runs again, moving
        // the count to 2.
        FavoriteTest.store(103, "movie", "Quiet Mountain");
        factory.onDataSetChanged();
        assertEquals(2, factory.getCount());

        // The service's binder thread builds the rows, which the widget's adapter marks as collection rows;
        // a tap merges the row's fill-in into the template.
        RemoteViews row = Executors.newSingleThreadExecutor().submit(() -> factory.getViewAt(1)).get();
        // With this flag the applied row stores its click as a fill-in intent for the collection's
        // template rather than as a PendingIntent of its own.
        row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        View poster = row.apply(context, new FrameLayout(context));
        // getLaunchOptions returns a pair whose first item is the fill-in intent for the clicked
        // view.
        Intent fillIn = ((RemoteViews.RemoteResponse) poster.getTag(com.android.internal.R.id.fillInIntent))
                .getLaunchOptions(poster).first;
        PendingIntent template = (PendingIntent) shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widget)
                .findViewById(R.id.movie_stack).getTag();
        template.send(context, 0, fillIn);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MovieDetail.class.getName(), started.getComponent().getClassName());
        // Row 1 is expected to carry id 101 although 101 was stored first, so the factory's order
        // is not the order of storing.
        assertEquals(101, ((Movie) started.getParcelableExtra(MovieDetail.MOVIE)).getId());
    }
}
