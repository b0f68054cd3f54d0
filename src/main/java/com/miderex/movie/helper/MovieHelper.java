/*
 * Wraps DatabaseHelper with the reads and writes the app does on favourites and is shared as one
 * instance per application context. A favourite is identified by its idMovie and type together,
 * which WHERE_ITEM matches, so a movie and a show with the same id are separate rows. Calls run on
 * the caller's thread, and cursors from query and queryItem belong to the caller, who must close
 * them.
 */
package com.miderex.movie.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.miderex.movie.db.DatabaseHelper;
import com.miderex.movie.db.Favorite.MovieDB;
import com.miderex.movie.entity.Movie;

import java.util.ArrayList;

/**
 * The app's one handle on the favourites table. MainActivity opens it for its lifetime; each call
 * reopens the database when it is closed, so the provider, the widget and a detail screen started
 * on its own can use it too.
 */
public class MovieHelper {
    /**
     * The two placeholders are bound in the order id, type; for id 7 and type tv this selects rows
     * whose idMovie is 7 and whose type is tv.
     */
    private static final String WHERE_ITEM = MovieDB.ID_MOVIE + " = ? AND " + MovieDB.TYPE + " = ?";
    private static MovieHelper INSTANCE;

    private final Context context;
    private final DatabaseHelper databaseHelper;

    private MovieHelper(Context context) {
        this.context = context;
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * One helper for the application that the context belongs to.
     */
    public static synchronized MovieHelper getInstance(Context context) {
        Context application = context.getApplicationContext();
        // The context comparison is by reference, so a different Application object replaces the
        // instance instead of reusing a database helper built for another context.
        if (INSTANCE == null || INSTANCE.context != application) {
            INSTANCE = new MovieHelper(application);
        }
        return INSTANCE;
    }

    public void open() {
        databaseHelper.getWritableDatabase();
    }

    public void close() {
        databaseHelper.close();
    }

    /**
     * Favourites, newest first; a null selection gives them all.
     */
    public Cursor query(String selection, String[] selectionArgs) {
        // Selection and arguments pass straight to SQLite; sorting on _ID descending puts the
        // latest insert first.
        return databaseHelper.getWritableDatabase().query(MovieDB.TABLE_NAME, null, selection,
                selectionArgs, null, null, MovieDB._ID + " DESC");
    }

    public Cursor queryItem(String id, String type) {
        return query(WHERE_ITEM, new String[]{id, type});
    }

    public long insert(ContentValues values) {
        // Returns the new row id, or -1 when SQLite rejects the values, for instance when idMovie
        // or type, both NOT NULL, is missing.
        return databaseHelper.getWritableDatabase().insert(MovieDB.TABLE_NAME, null, values);
    }

    public int delete(String id, String type) {
        // Removes every row with this id and type, duplicates included, and returns how many went;
        // 0 when none match.
        return databaseHelper.getWritableDatabase().delete(MovieDB.TABLE_NAME, WHERE_ITEM, new String[]{id, type});
    }

    public boolean isFavorite(String id, String type) {
        // The cursor is closed as soon as its count is read; one or more matching rows count as a
        // favourite.
        try (Cursor cursor = queryItem(id, type)) {
            return cursor.getCount() > 0;
        }
    }

    public ArrayList<Movie> getFavorite(String type) {
        ArrayList<Movie> movies = new ArrayList<>();
        // Builds a Movie from each row of one type, newest first; columns are looked up by name,
        // so getColumnIndexOrThrow throws if the schema lacks one, and an unknown type gives an
        // empty list.
        try (Cursor cursor = query(MovieDB.TYPE + " = ?", new String[]{type})) {
            while (cursor.moveToNext()) {
                Movie movie = new Movie();
                movie.setId(cursor.getInt(cursor.getColumnIndexOrThrow(MovieDB.ID_MOVIE)));
                movie.setType(cursor.getString(cursor.getColumnIndexOrThrow(MovieDB.TYPE)));
                movie.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MovieDB.TITLE)));
                movie.setDescription(cursor.getString(cursor.getColumnIndexOrThrow(MovieDB.DESCRIPTION)));
                movie.setRating(cursor.getString(cursor.getColumnIndexOrThrow(MovieDB.RATING)));
                movie.setReleaseDate(cursor.getString(cursor.getColumnIndexOrThrow(MovieDB.RELEASE_DATE)));
                movie.setPoster(cursor.getString(cursor.getColumnIndexOrThrow(MovieDB.POSTER_URL)));
                movies.add(movie);
            }
        }
        return movies;
    }
}
