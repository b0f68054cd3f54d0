/*
 * Broadcasts UPDATE_ACTION separately to each placed MovieWidget, naming that widget's id in
 * EXTRA_APPWIDGET_ID; with no widget on the home screen the id array is empty and nothing is sent.
 */
package com.miderex.movie.helper;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.miderex.movie.widget.MovieWidget;

/**
 * Tells every MovieWidget on the home screen that the favourites changed.
 */
public class WidgetHelper {

    public void updateWidget(Context context) {
        int[] appWidgetIds = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, MovieWidget.class));
        for (int appWidgetId : appWidgetIds) {
            // The intent names MovieWidget as its component, so only that receiver gets it.
            Intent intent = new Intent(context, MovieWidget.class);
            intent.setAction(MovieWidget.UPDATE_ACTION);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            context.sendBroadcast(intent);
        }
    }
}
