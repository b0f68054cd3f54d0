/*
 * Shows the details of one movie or TV show passed in through the intent, fetched from TMDB by its
 * type and id. onCreate binds the views, shows a loading state and sends an asynchronous GET. The
 * success handler parses the JSON differently for movies and for TV, fills the text views, loads
 * the poster with Glide and a blurred copy into the backdrop, and fills a ContentValues record.
 * That record and the isFavorite flag are shared with the favorite button, which inserts or
 * deletes the entry through the content resolver and then refreshes the widget. Any failure
 * switches the show* helpers into an error state with a refresh button.
 */
package com.miderex.movie.ui.detail;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.miderex.movie.R;
import com.miderex.movie.db.Favorite;
import com.miderex.movie.entity.Movie;
import com.miderex.movie.other.TmdbApi;
import com.miderex.movie.helper.MovieHelper;
import com.miderex.movie.helper.WidgetHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import jp.wasabeef.blurry.Blurry;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovieDetail extends AppCompatActivity {

    /**
     * Bound once in onCreate; the response callbacks and click listeners write to these views
     * directly.
     */
    TextView tvTitle, tvDescription, tvRating, tvInformation, tvGenre, tvNoInternetTitle, tvNoInternetDesc;
    Button tvEpisode;
    CheckBox btnFavorite, btnRefresh,btnBack;
    /**
     * True only after MovieHelper reports the title as stored or after a successful insert; the
     * favorite button reads it to choose between delete and insert.
     */
    Boolean isFavorite = false;
    ImageView imgBackdrop, imgPoster, bgOverlay, imgNoInternet;
    ProgressBar progressBar;
    MovieHelper movieHelper;
    /**
     * Intent extra key under which callers must put the Parcelable Movie; onCreate reads it back
     * with this key.
     */
    public static final String MOVIE = "extra_movie";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail);

        // Lets the window lay out beyond the screen limits, so the backdrop can reach under the
        // system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        Movie movie = getIntent().getParcelableExtra(MOVIE);
        // Fails at once with a NullPointerException if the extra is missing, since the id and type
        // are required for both the request and the favorite URI.
        int ID = Objects.requireNonNull(movie).getId();
        String type = movie.getType();

        tvTitle = findViewById(R.id.tvTitle);
        tvInformation = findViewById(R.id.tvInformation);
        tvDescription = findViewById(R.id.tvDescription);
        tvGenre = findViewById(R.id.tvGenre);
        tvRating = findViewById(R.id.tvRating);

        tvNoInternetTitle = findViewById(R.id.label_no_internet);
        tvNoInternetDesc = findViewById(R.id.label_no_internet_desc);

        tvEpisode = findViewById(R.id.tvEpisode);
        btnFavorite = findViewById(R.id.btnFavorite);
        btnRefresh = findViewById(R.id.btn_refresh);
        btnBack = findViewById(R.id.btnBack);
        imgBackdrop = findViewById(R.id.movie_backdrop);
        imgPoster = findViewById(R.id.movie_poster);
        bgOverlay = findViewById(R.id.background_overlay);
        imgNoInternet = findViewById(R.id.img_error);
        progressBar = findViewById(R.id.progressBar);

        movieHelper = MovieHelper.getInstance(this);

        // Episode count stays hidden until a TV response arrives; INVISIBLE keeps the poster's
        // layout space while the image loads.
        tvEpisode.setVisibility(View.GONE);
        imgPoster.setVisibility(View.INVISIBLE);
        showOverlay(true);
        showLoading(true);
        showNoInternet(false);

        // Filled only after a successful parse; until then the favorite click stores nothing.
        final ContentValues values = new ContentValues();

        // For type "movie" and id 550 this gives TmdbApi.url() followed by
        // "movie/550?api_key=...&language=" plus the locale code from resources, so the response
        // text follows the app's language.
        String url = TmdbApi.url() + type+ "/" + ID + "?api_key=YOUR_API_KEY&language=" + getResources().getString(R.string.locale_code);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String result = new String(responseBody);
                    JSONObject responseObject = new JSONObject(result);

                    String title, description, release_date, vote_average, posterURL, inf, episode, genreNames, country;

                    // Only "movie" takes this branch; every other type is parsed with the TV
                    // fields.
                    if (type.equals("movie")) {

                        JSONArray countries = responseObject.getJSONArray("spoken_languages");
                        JSONArray genres = responseObject.getJSONArray("genres");

                        title = responseObject.getString("original_title");
                        description = responseObject.getString("overview");
                        genreNames = "";
                        // Joins genre names with commas: [Drama, Crime] gives "Drama, Crime"; an
                        // empty array leaves "".
                        for (int i = 0; i < genres.length(); i++) {
                            JSONObject genre = genres.getJSONObject(i);
                            if (i == 0) {
                                genreNames = genre.getString("name");
                            } else {
                                genreNames += ", " + genre.getString("name");
                            }
                        }

                        // Runtime is in minutes: 135 gives hours 2 and minutes 15, shown as "2" +
                        // hour label + " 15" + minute label.
                        int runtime = responseObject.getInt("runtime");
                        int hours = runtime / 60;
                        int minutes = runtime % 60;

                        String duration = hours + MovieDetail.this.getResources().getString(R.string.hour) + " " + minutes + MovieDetail.this.getResources().getString(R.string.minute);

                        // Falls back to "?" when spoken_languages is empty, because
                        // getJSONObject(0) then throws and is caught here instead of failing the
                        // whole parse.
                        country = "?";
                        try {
                            country = countries.getJSONObject(0).getString("name");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
                        // Only the year is shown: "2019-10-04" parses and formats to "2019"; a
                        // malformed or empty date throws and ends in the error state.
                        final Date date = dateFormat.parse(responseObject.getString("release_date"));
                        release_date = responseObject.getString("release_date");
                        inf = duration + " - " + country + " - " + yearFormat.format(Objects.requireNonNull(date));
                        vote_average = responseObject.getString("vote_average");
                        posterURL = "https://image.tmdb.org/t/p/w342" + responseObject.getString("poster_path");
                    } else {
                        JSONArray genres = responseObject.getJSONArray("genres");
                        JSONArray country_tv = responseObject.getJSONArray("origin_country");

                        genreNames = "";
                        for (int i = 0; i < genres.length(); i++) {
                            JSONObject genre = genres.getJSONObject(i);
                            if (i == 0) {
                                genreNames = genre.getString("name");
                            } else {
                                genreNames += ", " + genre.getString("name");
                            }
                        }

                        title = responseObject.getString("name");
                        description = responseObject.getString("overview");
                        posterURL = "https://image.tmdb.org/t/p/w342" + responseObject.getString("poster_path");
                        vote_average = responseObject.getString("vote_average");
                        // Unlike the movie branch, an empty origin_country array is not caught
                        // here, so it reaches the outer catch and shows the error state.
                        country = country_tv.getString(0);
                        final String show = responseObject.getString("type");
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
                        final Date date = dateFormat.parse(responseObject.getString("first_air_date"));
                        release_date = responseObject.getString("first_air_date");
                        inf = show + " - " + country + " - " + yearFormat.format(Objects.requireNonNull(date));
                        // Becomes, for example, "10" + " " + episode label; it is set now but
                        // shown only once the type check below finds "tv".
                        episode = responseObject.getString("number_of_episodes") + " " + MovieDetail.this.getResources().getString(R.string.episode);
                        tvEpisode.setText(episode);
                    }

                    // The poster loads asynchronously, so the text views below are filled before
                    // the image arrives.
                    Glide.with(MovieDetail.this).asBitmap()
                            .load(posterURL).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imgPoster.setImageBitmap(resource);
                            // Blurs the same bitmap into the backdrop with radius 5, downsampling
                            // 4 and a black tint at alpha 120 of 255, running off the main thread.
                            Blurry.with(MovieDetail.this)
                                    .radius(5)
                                    .sampling(4)
                                    .color(Color.argb(120, 0, 0, 0))
                                    .async().from(resource)
                                    .into(imgBackdrop);

                            // Clips the image to the view's outline so any rounded background
                            // shape applies to the poster.
                            imgPoster.setClipToOutline(true);
                            imgPoster.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
                    tvTitle.setText(title);
                    // An empty overview gets a localized "not available" message instead.
                    if (description.equals("")) {
                        tvDescription.setText(MovieDetail.this.getResources().getString(R.string.not_available_language));
                    } else {
                        tvDescription.setText(description);
                    }

                    tvRating.setText(vote_average);
                    tvInformation.setText(inf);
                    tvGenre.setText(genreNames);

                    if (type.equals("tv")) {
                        tvEpisode.setVisibility(View.VISIBLE);
                    }

                    // These keys are the column names for the insert; description is read back
                    // from the view, so an empty overview is stored as the fallback message.
                    values.put("idMovie", ID);
                    values.put("type", type);
                    values.put("description", tvDescription.getText().toString().trim());
                    values.put("title", title);
                    values.put("rating", vote_average);
                    values.put("release_date", release_date);
                    values.put("posterURL", posterURL);

                    // Checks the store by id and type, so the same id can be a favorite as a movie
                    // and not as a TV show.
                    if (movieHelper.isFavorite(String.valueOf(ID),type)) {
                        btnFavorite.setButtonDrawable(R.drawable.fav_yes);
                        isFavorite = true;
                    }

                    showLoading(false);
                    showOverlay(false);
                    showNoInternet(false);

                } catch (Exception e) {
                    // Fields set before the exception stay on screen behind the overlay and error
                    // views.
                    showLoading(false);
                    showOverlay(true);
                    showNoInternet(true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showLoading(false);
                showOverlay(true);
                showNoInternet(true);
            }

        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MovieDetail.this.finish();
            }
        });

        // Loads the title again by starting this screen anew with the same movie.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recreate();
            }
        });

        // Points at a single stored entry, such as CONTENT_URI + "/movie/550"; only the delete
        // path uses it, while inserts go to the base URI.
        Uri uriWithId = Uri.parse(Favorite.MovieDB.CONTENT_URI + "/" +  movie.getType() + "/"+ movie.getId());

        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deleting works even if the load failed, as long as isFavorite was set; inserting
                // needs values filled by a successful parse.
                if (isFavorite) {
                    getContentResolver().delete(uriWithId, null, null);
                    btnFavorite.setButtonDrawable(R.drawable.fav_no);
                    isFavorite = false;
                    // Widget refresh follows each change so the home-screen stack matches the
                    // stored favorites.
                    new WidgetHelper().updateWidget(MovieDetail.this);
                } else if (values.size() > 0) {
                    getContentResolver().insert(Favorite.MovieDB.CONTENT_URI, values);
                    btnFavorite.setButtonDrawable(R.drawable.fav_yes);
                    isFavorite = true;
                    new WidgetHelper().updateWidget(MovieDetail.this);
                }
            }
        });

    }

    /**
     * Toggles the error message, image and refresh button together, so refresh is offered only
     * while the error is shown.
     */
    void showNoInternet(Boolean status) {
        if (status) {
            tvNoInternetDesc.setVisibility(View.VISIBLE);
            tvNoInternetTitle.setVisibility(View.VISIBLE);
            imgNoInternet.setVisibility(View.VISIBLE);
            btnRefresh.setVisibility(View.VISIBLE);
        } else {
            tvNoInternetDesc.setVisibility(View.GONE);
            tvNoInternetTitle.setVisibility(View.GONE);
            imgNoInternet.setVisibility(View.GONE);
            btnRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * The overlay covers the content while loading or after an error and is removed only on a
     * successful parse.
     */
    void showOverlay(Boolean status) {
        if (status) {
            bgOverlay.setVisibility(View.VISIBLE);
        } else {
            bgOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden on both success and failure, so the spinner never stays up after the request ends.
     */
    void showLoading(Boolean status) {
        if (status) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

}
