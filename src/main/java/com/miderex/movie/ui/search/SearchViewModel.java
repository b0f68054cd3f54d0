/*
 * Fetches search results asynchronously over HTTP with AsyncHttpClient and publishes them through
 * a single MutableLiveData. search builds the request URL from TmdbApi.url(), the type as a path
 * segment, the locale code from resources and the encoded query. It then parses the response's
 * "results" array into Movie objects and posts the list. Any HTTP failure or parse exception posts
 * a one-item list of type "error" instead, which SearchActivity checks for. Every call posts to
 * the same LiveData, so observers see whichever response arrives last.
 */
package com.miderex.movie.ui.search;

import android.content.Context;
import android.net.Uri;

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

public class SearchViewModel extends ViewModel {

    /**
     * Holds the most recently posted list for all calls; it is never reset between searches.
     */
    private MutableLiveData<ArrayList<Movie>> movies = new MutableLiveData<>();

    public MutableLiveData<ArrayList<Movie>> getMovies() {
        return movies;
    }

    public void search(final Context context, final String type, String query) {
        // A new list is created on each call and captured by that call's handler, so results from
        // separate calls never mix.
        final ArrayList<Movie> list = new ArrayList<>();
        // The locale code follows the device locale, and Uri.encode escapes the query. For
        // example, type "tv" and query "star wars" give the path "search/tv" and the parameter
        // "query=star%20wars".
        String url = TmdbApi.url() + "search/" + type + "?api_key=YOUR_API_KEY&language=" + context.getResources().getString(R.string.locale_code) + "&query=" + Uri.encode(query);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // The response bytes are decoded with the platform default charset, which is
                    // UTF-8 on Android.
                    String result = new String(response);
                    JSONObject responseObject = new JSONObject(result);
                    JSONArray resultArray = responseObject.getJSONArray("results");
                    // Any type other than "movie" is parsed with the TV field names
                    // (original_name, first_air_date) and tagged "tv".
                    if (type.equals("movie")) {
                        for (int i = 0; i < resultArray.length(); i++) {
                            JSONObject movie = resultArray.getJSONObject(i);
                            Movie movieFormat = new Movie();
                            // getInt and getString throw JSONException when a key is missing. That
                            // discards the whole list and posts the error sentinel from the catch
                            // block instead.
                            movieFormat.setId(movie.getInt("id"));
                            movieFormat.setTitle(movie.getString("original_title"));
                            movieFormat.setDescription(movie.getString("overview"));
                            movieFormat.setReleaseDate(movie.getString("release_date"));
                            // vote_average is numeric in JSON, and getString converts it to text;
                            // for example, 7.5 becomes "7.5".
                            movieFormat.setRating(movie.getString("vote_average"));
                            movieFormat.setPoster(movie.getString("poster_path"));
                            movieFormat.setBackdropPath(movie.getString("backdrop_path"));
                            movieFormat.setType("movie");
                            list.add(movieFormat);
                        }
                    } else {
                        for (int i = 0; i < resultArray.length(); i++) {
                            JSONObject movie = resultArray.getJSONObject(i);
                            Movie movieFormat = new Movie();
                            movieFormat.setId(movie.getInt("id"));
                            movieFormat.setTitle(movie.getString("original_name"));
                            movieFormat.setDescription(movie.getString("overview"));
                            movieFormat.setReleaseDate(movie.getString("first_air_date"));
                            movieFormat.setRating(movie.getString("vote_average"));
                            movieFormat.setPoster(movie.getString("poster_path"));
                            movieFormat.setBackdropPath(movie.getString("backdrop_path"));
                            movieFormat.setType("tv");
                            list.add(movieFormat);
                        }
                    }
                    // An empty results array posts an empty list, which the activity shows as no
                    // results. postValue hands the list to the main thread whichever thread this
                    // callback runs on.
                    movies.postValue(list);
                } catch (Exception e) {
                    // The error sentinel is a Movie whose only field set is its type, "error".
                    ArrayList<Movie> errorList = new ArrayList<>();
                    Movie errorFormat = new Movie();
                    errorFormat.setType("error");
                    errorList.add(errorFormat);
                    movies.postValue(errorList);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // This path covers network errors and non-success HTTP statuses, and posts the
                // same sentinel as a parse failure.
                ArrayList<Movie> errorList = new ArrayList<>();
                Movie errorFormat = new Movie();
                errorFormat.setType("error");
                errorList.add(errorFormat);
                movies.postValue(errorList);
            }
        }
        );
    }
}
