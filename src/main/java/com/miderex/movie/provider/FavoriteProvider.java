/*
 * Maps content URIs onto MovieHelper calls: UriMatcher sorts each URI into the whole table or a
 * single type-and-id item, and each operation accepts only the kind it supports, returning null or
 * 0 otherwise. The provider takes the shared MovieHelper in onCreate and relies on it opening the
 * database on each call.
 */
package com.miderex.movie.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miderex.movie.db.Favorite;
import com.miderex.movie.db.Favorite.MovieDB;
import com.miderex.movie.helper.MovieHelper;

/**
 * Serves the favourites at Favorite.MovieDB.CONTENT_URI, to this app and to others that hold
 * READ_FAVORITE or WRITE_FAVORITE: query all or CONTENT_URI/&lt;type&gt;/&lt;id&gt;, insert, delete
 * CONTENT_URI/&lt;type&gt;/&lt;id&gt;.
 */
public class FavoriteProvider extends ContentProvider {
    private static final int FAVORITE = 1;
    private static final int FAVORITE_ITEM = 2;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(Favorite.AUTHORITY, MovieDB.TABLE_NAME, FAVORITE);
        // * matches any type segment and # only digits, so CONTENT_URI/tv/7 is an item while
        // CONTENT_URI/tv/abc matches nothing.
        URI_MATCHER.addURI(Favorite.AUTHORITY, MovieDB.TABLE_NAME + "/*/#", FAVORITE_ITEM);
    }

    private MovieHelper movieHelper;

    @Override
    public boolean onCreate() {
        movieHelper = MovieHelper.getInstance(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        switch (URI_MATCHER.match(uri)) {
            case FAVORITE:
                return movieHelper.query(selection, selectionArgs);
            case FAVORITE_ITEM:
                // The path segments are favorite, type, id, so index 1 is the type and the last
                // segment is the id; projection and sort order are not used.
                return movieHelper.queryItem(uri.getLastPathSegment(), uri.getPathSegments().get(1));
            default:
                return null;
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Only the table URI is accepted for inserts; an insert SQLite rejects, such as one
        // missing a NOT NULL column, also yields null.
        if (URI_MATCHER.match(uri) != FAVORITE || movieHelper.insert(values) < 0) {
            return null;
        }
        // Builds the item URI from the inserted values: type movie and idMovie 7 give
        // CONTENT_URI/movie/7, which query and delete accept directly.
        return Uri.withAppendedPath(uri, values.getAsString(MovieDB.TYPE) + "/" + values.getAsString(MovieDB.ID_MOVIE));
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (URI_MATCHER.match(uri) != FAVORITE_ITEM) {
            return 0;
        }
        return movieHelper.delete(uri.getLastPathSegment(), uri.getPathSegments().get(1));
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
