/*
 * Supplies the rows of the widget's collection view from the favourite movies that MovieHelper
 * stores. The host calls onDataSetChanged to refresh, then getCount and getViewAt for each
 * position; the movies list is the only state kept between those calls.
 */
package com.miderex.movie.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.Glide;
import com.miderex.movie.R;
import com.miderex.movie.entity.Movie;
import com.miderex.movie.helper.MovieHelper;
import com.miderex.movie.widget.MovieWidget;

import java.util.ArrayList;

/**
 * The widget's stack: one poster a favourite movie, each tap carrying the movie's id to
 * MovieWidget. Runs on the widget service's binder threads, so posters load synchronously.
 */
public class MovieRemoteViewFactory implements RemoteViewsService.RemoteViewsFactory {
    private final Context context;
    private ArrayList<Movie> movies = new ArrayList<>();

    public MovieRemoteViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // Only type movie is read, so stored TV shows never appear; each refresh replaces the
        // whole list.
        movies = MovieHelper.getInstance(context).getFavorite("movie");
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        Movie movie = movies.get(position);
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_item);
        try {
            // submit().get() blocks until Glide has the bitmap; any failure, such as a missing or
            // unreachable poster URL, falls back to the no_photo drawable so the row still
            // renders.
            Bitmap poster = Glide.with(context).asBitmap().load(movie.getPoster()).submit().get();
            rv.setImageViewBitmap(R.id.widget_poster, poster);
        } catch (Exception e) {
            rv.setImageViewResource(R.id.widget_poster, R.drawable.no_photo);
        }

        Intent fillInIntent = new Intent();
        // These extras are merged into the pending-intent template set on the collection view, so
        // a tap reaches MovieWidget with this movie's id.
        fillInIntent.putExtra(MovieWidget.MOVIE_ID, movie.getId());
        rv.setOnClickFillInIntent(R.id.widget_poster, fillInIntent);
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which shift as the list changes, so hasStableIds returns false to
        // match.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
