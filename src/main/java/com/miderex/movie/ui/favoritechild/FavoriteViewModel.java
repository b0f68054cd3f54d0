/*
 * Holds two LiveData lists of stored favorites, one for entries of type "movie" and one for "tv".
 * Each load method reads synchronously from MovieHelper on the calling thread and posts the whole
 * list, so observers receive it on the main thread.
 */
package com.miderex.movie.ui.favoritechild;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.miderex.movie.entity.Movie;
import com.miderex.movie.helper.MovieHelper;

import java.util.ArrayList;

public class FavoriteViewModel extends ViewModel {
    private final MutableLiveData<ArrayList<Movie>> dataMovie = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<Movie>> dataTV = new MutableLiveData<>();

    public void loadMovieFavorite(MovieHelper db){
        // The query runs on the caller's thread; both favorites fragments call this from the main
        // thread.
        ArrayList<Movie> movies = db.getFavorite("movie");
        dataMovie.postValue(movies);
    }

    public void loadTVFavorite(MovieHelper db){
        ArrayList<Movie> tvs = db.getFavorite("tv");
        // postValue delivers on a later main-loop pass, and several posts before that pass
        // collapse into the last one.
        dataTV.postValue(tvs);
    }

    public MutableLiveData<ArrayList<Movie>> getDataMovie() {
        return dataMovie;
    }

    public MutableLiveData<ArrayList<Movie>> getDataTV() {
        return dataTV;
    }
}
