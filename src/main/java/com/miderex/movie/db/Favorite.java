/*
 * Names the favourites table, its columns and its content URI in one place, so DatabaseHelper's
 * schema, MovieHelper's queries and FavoriteProvider's URI matching stay in step.
 */
package com.miderex.movie.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The favourites contract: the table behind FavoriteProvider and its content URI. A single
 * favourite is CONTENT_URI/&lt;type&gt;/&lt;idMovie&gt;.
 */
public final class Favorite {
    /**
     * FavoriteProvider's URI matcher and CONTENT_URI are both built from this authority, so the
     * two always agree.
     */
    public static final String AUTHORITY = "com.miderex.movie";

    public static final class MovieDB implements BaseColumns {
        public static final String TABLE_NAME = "favorite";
        public static final String ID_MOVIE = "idMovie";
        public static final String TYPE = "type";
        public static final String DESCRIPTION = "description";
        public static final String TITLE = "title";
        public static final String RATING = "rating";
        public static final String RELEASE_DATE = "release_date";
        public static final String POSTER_URL = "posterURL";

        public static final Uri CONTENT_URI = new Uri.Builder().scheme("content")
                .authority(AUTHORITY)
                .appendPath(TABLE_NAME)
                .build();
    }
}
