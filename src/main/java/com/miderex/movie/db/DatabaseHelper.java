/*
 * Defines the SQLite database that holds favourites and builds its single table from the column
 * names in Favorite.MovieDB, so the schema, MovieHelper's queries and FavoriteProvider all share
 * one set of names.
 */
package com.miderex.movie.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.miderex.movie.db.Favorite.MovieDB;

/**
 * Creates the favourites table, one row a stored title with the values MovieDetail inserts.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "dbmovie";
    private static final int DATABASE_VERSION = 1;

    /**
     * _ID autoincrements, so a higher _ID always means a later insert, and MovieHelper sorts on it
     * for newest first. Nothing makes idMovie and type unique together, so the same title can be
     * stored twice.
     */
    private static final String SQL_CREATE_TABLE_FAVORITE = "CREATE TABLE " + MovieDB.TABLE_NAME + " ("
            + MovieDB._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + MovieDB.ID_MOVIE + " INTEGER NOT NULL, "
            + MovieDB.TYPE + " TEXT NOT NULL, "
            + MovieDB.DESCRIPTION + " TEXT, "
            + MovieDB.TITLE + " TEXT, "
            + MovieDB.RATING + " TEXT, "
            + MovieDB.RELEASE_DATE + " TEXT, "
            + MovieDB.POSTER_URL + " TEXT)";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_FAVORITE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table and recreates it empty, so an upgrade discards every stored favourite
        // rather than migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + MovieDB.TABLE_NAME);
        onCreate(db);
    }
}
