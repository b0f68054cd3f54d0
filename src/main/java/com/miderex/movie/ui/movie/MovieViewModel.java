/*
 * Fetches two TMDB movie lists over HTTP and publishes them as LiveData: discover results into
 * movies and now-playing results into nowShowing. Each load builds a URL from TmdbApi.url(), an
 * api_key parameter and the locale_code string resource, sends it with AsyncHttpClient, parses the
 * "results" array into Movie objects typed "movie", and posts the list. Any HTTP failure or parse
 * exception posts an empty list, which MovieFragment treats as the no-connection state. Calls can
 * overlap; each posts its own list when it finishes.
 */
package com.miderex.movie.ui.movie;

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

public class MovieViewModel extends ViewModel {
    /**
     * The LiveData objects are created once per ViewModel; the fragment observes them through the
     * getters and never replaces them.
     */
    private MutableLiveData<ArrayList<Movie>> movies = new MutableLiveData<>();
    private MutableLiveData<ArrayList<Movie>> nowShowing = new MutableLiveData<>();

    public MutableLiveData<ArrayList<Movie>> getMovies() {

        return this.movies;
    }

    public MutableLiveData<ArrayList<Movie>> getNowShowing() {
        return this.nowShowing;
    }


    public void loadData(Context context){
        // A fresh list per call; the callback fills it and posts it whole, so observers never see
        // a partly filled list.
        final ArrayList<Movie> data = new ArrayList<>();
        // The language parameter comes from a string resource, so results follow the app's
        // resource locale.
        String url = TmdbApi.url() + "discover/movie?api_key=YOUR_API_KEY&language=" + context.getResources().getString(R.string.locale_code);

        // postValue is safe from any thread, so the thread the response callback runs on does not
        // matter for delivery.
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try{
                    // Converted with the platform default charset.
                    String result = new String(responseBody);
                    JSONObject response = new JSONObject(result);
                    JSONArray results = response.getJSONArray("results");
                    // getInt and getString throw when a key is missing, which jumps to the catch
                    // and drops the whole page; e.g. 19 good entries plus one without
                    // "release_date" post an empty list.
                    for(int i=0; i<results.length(); i++){
                        JSONObject movie = results.getJSONObject(i);

                        Movie item = new Movie();
                        item.setId(movie.getInt("id"));
                        item.setTitle(movie.getString("original_title"));
                        item.setDescription(movie.getString("overview"));
                        item.setReleaseDate(movie.getString("release_date"));
                        // vote_average is numeric in JSON; getString stores its text form, e.g.
                        // 7.5 becomes "7.5".
                        item.setRating(movie.getString("vote_average"));
                        item.setPoster(movie.getString("poster_path"));
                        // For a JSON null, getString yields the text "null", so entries with no
                        // backdrop keep that string here.
                        item.setBackdropPath(movie.getString("backdrop_path"));
                        item.setType("movie");
                        data.add(item);
                    }

                    movies.postValue(data);
                }catch (Exception e){
                    // Entries parsed before the exception are discarded and observers receive an
                    // empty list.
                    movies.postValue(new ArrayList<>());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network errors and non-success statuses both end up as an empty list, the same
                // as a page with no results.
                movies.postValue(new ArrayList<>());
            }
        });
    }

    public void loadNowShowing(Context context){
        final ArrayList<Movie> data = new ArrayList<>();
        String url = TmdbApi.url() + "movie/now_playing?api_key=YOUR_API_KEY&language=" + context.getResources().getString(R.string.locale_code);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try{
                    String result = new String(responseBody);
                    JSONObject response = new JSONObject(result);
                    JSONArray results = response.getJSONArray("results");
                    for(int i=0; i<results.length(); i++){
                        JSONObject movie = results.getJSONObject(i);

                        Movie item = new Movie();
                        item.setId(movie.getInt("id"));
                        item.setTitle(movie.getString("original_title"));
                        // Now-playing items carry no description or rating, only what the
                        // horizontal strip uses.
                        item.setReleaseDate(movie.getString("release_date"));
                        item.setPoster(movie.getString("poster_path"));
                        item.setBackdropPath(movie.getString("backdrop_path"));
                        item.setType("movie");

                        // org.json turns a JSON null into the text "null", so entries without a
                        // backdrop are skipped; e.g. 20 results with 3 null backdrops post 17
                        // items.
                        if(!movie.getString("backdrop_path").equals("null")){
                            data.add(item);
                        }
                    }

                    // Can post an empty list even on success when every entry lacks a backdrop,
                    // which the fragment treats like a failure unless discover has items.
                    nowShowing.postValue(data);
                }catch (Exception e){
                    nowShowing.postValue(new ArrayList<>());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Same empty result as a parse failure, so the fragment cannot tell the two apart.
                nowShowing.postValue(new ArrayList<>());
            }
        });

    }
}
