/*
 * A home-screen widget provider that shows a stack of items supplied by MovieStackService and
 * reacts to two custom broadcasts. updateAppWidget binds each widget instance's stack to the
 * service and installs one click template, and onUpdate calls it for every widget id. Taps come
 * back to onReceive as CLICK_ACTION broadcasts and open MovieDetail. UPDATE_ACTION rebinds a
 * widget and asks all instances to reload their stack data.
 */
package com.miderex.movie.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.miderex.movie.R;
import com.miderex.movie.entity.Movie;
import com.miderex.movie.service.MovieStackService;
import com.miderex.movie.ui.detail.MovieDetail;

public class MovieWidget extends AppWidgetProvider {

    public static final String CLICK_ACTION = "com.miderex.movie.CLICK_ACTION";
    public static final String UPDATE_ACTION = "com.miderex.movie.UPDATE_ACTION";
    public static final String EXTRA_ITEM = "com.miderex.movie.EXTRA_ITEM";
    public static final String MOVIE_ID = "com.miderex.movie.movieid";

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        Intent intent = new Intent(context, MovieStackService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Writing the intent, extras included, into its data URI makes the intents for different
        // widget ids unequal under Intent.filterEquals, so the system keeps a separate adapter
        // binding for each widget instead of reusing the first one.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));


        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.movie_widget);
        rv.setRemoteAdapter(R.id.movie_stack, intent);
        // tvEmpty is shown in place of the stack while the adapter reports no items.
        rv.setEmptyView(R.id.movie_stack, R.id.tvEmpty);


        Intent clickIntent = new Intent(context, MovieWidget.class);
        clickIntent.setAction(MovieWidget.CLICK_ACTION);
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // This repeats the data-URI step above: with request code 0 and FLAG_UPDATE_CURRENT, equal
        // intents would share one PendingIntent and overwrite each other's widget id extra.
        clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));

        PendingIntent clickPendingIntentTemplate = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A collection view takes one template, and each item's fill-in intent is merged into it,
        // so extras read in onReceive, such as MOVIE_ID, have to come from those fill-in intents.
        rv.setPendingIntentTemplate(R.id.movie_stack, clickPendingIntentTemplate);

        appWidgetManager.updateAppWidget(appWidgetId, rv);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class turns the standard widget broadcasts into onUpdate and related calls;
        // only the two custom actions reach the branches below.
        super.onReceive(context, intent);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);


        if(intent.getAction() != null) {
            if (intent.getAction().equals(CLICK_ACTION)) {
                Intent detailIntent = new Intent(context, MovieDetail.class);
                Movie movie = new Movie();
                // A missing MOVIE_ID extra gives id 0. The Movie carries only an id and a type,
                // and FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                // activity.
                movie.setId(intent.getIntExtra(MOVIE_ID, 0));
                movie.setType("movie");
                detailIntent.putExtra(MovieDetail.MOVIE, movie);
                detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                detailIntent.setData(Uri.parse(detailIntent.toUri(Intent.URI_INTENT_SCHEME)));
                context.startActivity(detailIntent);

            } else if (intent.getAction().equals(UPDATE_ACTION)) {

                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MovieWidget.class));
                updateAppWidget(context, appWidgetManager, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
                // Every instance of this provider is told that its stack data changed, so each one
                // asks the service for its items again.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.movie_stack);
            }
        }
    }
}
