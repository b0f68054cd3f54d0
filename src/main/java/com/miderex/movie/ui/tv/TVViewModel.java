/*
 * Fetches TV data from the TMDB API over HTTP and publishes it through two LiveData holders, one
 * for the discover list and one for the top-rated list. Each load method builds a URL from
 * TmdbApi.url(), a path and a locale string, sends an asynchronous GET, and parses the "results"
 * array into Movie objects typed "tv". Any HTTP or parse failure posts an empty list, which the
 * observers treat as the error state. Load methods can be called again at any time, and each
 * completed request replaces the value being held.
 */
package com.miderex.movie.ui.tv;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.miderex.movie.R;
import com.miderex.movie.entity.Movie;
import com.miderex.movie.other.TmdbApi;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TVViewModel extends ViewModel {

    /**
     * Holds the latest discover list; it has no value until the first request completes, so
     * observers are not called before then.
     */
    private MutableLiveData<ArrayList<Movie>> tv = new MutableLiveData<>();

    private MutableLiveData<ArrayList<Movie>> topRated = new MutableLiveData<>();

    public MutableLiveData<ArrayList<Movie>> getTv() {
        return tv;
    }

    public MutableLiveData<ArrayList<Movie>> getTopRated() {
        return topRated;
    }

    public void loadData(final Context context) {

        // A new list is created for each call and filled inside the callback that captures it, so
        // two overlapping calls never share rows.
        final ArrayList<Movie> movieItems   = new ArrayList<>(0);
        // The language parameter comes from the locale_code string resource, so the results follow
        // the locale the app's resources resolve to.
        String url = TmdbApi.url() + "discover/tv?api_key=YOUR_API_KEY&language="+
                context.getResources().getString(R.string.locale_code);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A single bad entry stops the whole loop: getInt and getString throw on a
                    // missing key, and the catch then posts an empty list, dropping the rows
                    // parsed so far.
                    String result = new String(responseBody);
                    JSONObject responseObject = new JSONObject(result);
                    JSONArray list = responseObject.getJSONArray("results");

                    for (int i = 0; i < list.length(); i++) {
                        JSONObject movie = list.getJSONObject(i);
                        Movie movieItem = new Movie();
                        movieItem.setId(movie.getInt("id"));
                        movieItem.setTitle(movie.getString("original_name"));
                        movieItem.setDescription(movie.getString("overview"));
                        movieItem.setReleaseDate(movie.getString("first_air_date"));
                        // vote_average is numeric in the response, and getString turns it into
                        // text, so 7.8 becomes "7.8".
                        movieItem.setRating(movie.getString("vote_average"));
                        movieItem.setPoster(movie.getString("poster_path"));
                        movieItem.setBackdropPath(movie.getString("backdrop_path"));
                        movieItem.setType("tv");

                        movieItems.add(movieItem);
                    }
                    // postValue can be called from any thread and delivers the list to observers
                    // on the main thread.
                    tv.postValue(movieItems);
                } catch (Exception e) {
                    tv.postValue(new ArrayList<>(0));
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network and HTTP errors end the same way as parse errors, with an empty list.
                tv.postValue(new ArrayList<>(0));
            }
        });
    }

    public void loadTopRated(final Context context) {
        // Uses the same request and parsing as loadData but against tv/top_rated, without
        // description or rating, and keeps only shows that have both images.
        final ArrayList<Movie> movieItems   = new ArrayList<>(0);
        String url = TmdbApi.url() + "tv/top_rated?api_key=YOUR_API_KEY&language="+
                context.getResources().getString(R.string.locale_code);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String result = new String(responseBody);
                    JSONObject responseObject = new JSONObject(result);
                    JSONArray list = responseObject.getJSONArray("results");

                    for (int i = 0; i < list.length(); i++) {
                        JSONObject movie = list.getJSONObject(i);
                        Movie movieItem = new Movie();
                        movieItem.setId(movie.getInt("id"));
                        movieItem.setTitle(movie.getString("original_name"));
                        movieItem.setReleaseDate(movie.getString("first_air_date"));
                        movieItem.setPoster(movie.getString("poster_path"));
                        movieItem.setBackdropPath(movie.getString("backdrop_path"));
                        movieItem.setType("tv");

                        // org.json gives a JSON null back as the text "null", so these checks drop
                        // shows that lack a backdrop or poster; with 20 results of which 3 lack a
                        // backdrop, 17 are posted.
                        String backdrop = movie.getString("backdrop_path");
                        String poster = movie.getString("poster_path");

                        if(!backdrop.equals("null") && !poster.equals("null")) {
                            movieItems.add(movieItem);
                        }
                    }
                    topRated.postValue(movieItems);
                } catch (Exception e) {
                    topRated.postValue(new ArrayList<>(0));
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                topRated.postValue(new ArrayList<>(0));
            }
        });
    }
}
