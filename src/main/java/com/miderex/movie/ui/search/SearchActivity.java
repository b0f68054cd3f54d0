/*
 * Shows search results for a Query that the caller passes as a parcelable extra under
 * SEARCH_QUERY. The screen starts in a loading state with a shimmer, asks SearchViewModel to run
 * the search, and observes its LiveData. Each value it receives switches the screen to a result
 * list, an error panel or a no-results panel. The last two share one layout and differ only in
 * their texts. Refresh puts the screen back into the loading state and reruns the same query
 * against the observer that is already registered.
 */
package com.miderex.movie.ui.search;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.miderex.movie.R;
import com.miderex.movie.adapter.GeneralAdapter;
import com.miderex.movie.entity.Movie;
import com.miderex.movie.entity.Query;

import java.util.ArrayList;
import java.util.Objects;

public class SearchActivity extends AppCompatActivity {

    /**
     * Intent extra key. Callers must store a Query under it, because onCreate treats a missing
     * query as fatal.
     */
    public static final String SEARCH_QUERY = "SEARCH";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        //Initialize View Components
        TextView no_internet_title = findViewById(R.id.no_internet_title);
        TextView no_internet_desc = findViewById(R.id.no_internet_desc);
        final TextView searchQueryText = findViewById(R.id.tvSearchQuery);
        CheckBox btnBack = findViewById(R.id.btnBack);
        CheckBox btnRefresh = findViewById(R.id.btn_refresh);
        final LinearLayout display = findViewById(R.id.list_display);
        final LinearLayout noInternet = findViewById(R.id.no_internet);
        final ShimmerFrameLayout shimmerFrameLayout = findViewById(R.id.loading_layout);
        // getParcelableExtra returns null when the extra is absent, and Objects.requireNonNull
        // below then throws NullPointerException.
        final Query query = getIntent().getParcelableExtra(SEARCH_QUERY);

        // The shimmer, the error panel and the list panel are meant to be shown one at a time, so
        // every branch below sets all three visibilities together.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        noInternet.setVisibility(View.GONE);
        display.setVisibility(View.GONE);
        shimmerFrameLayout.startShimmerAnimation();

        // NewInstanceFactory builds the view model through its no-argument constructor. The
        // provider is scoped to this activity, so it returns the same instance after a
        // configuration change.
        final SearchViewModel searchViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(SearchViewModel.class);

        RecyclerView movieList = findViewById(R.id.list_movie);
        final GeneralAdapter generalAdapter = new GeneralAdapter();

        movieList.setLayoutManager(new LinearLayoutManager(this));
        generalAdapter.notifyDataSetChanged();
        movieList.setAdapter(generalAdapter);
        // The search_result string is used as a format pattern, with the query text as its single
        // argument.
        searchQueryText.setText(String.format(getResources().getString(R.string.search_result), Objects.requireNonNull(query).getQuery()));

        // The result arrives later through postValue, so registering the observer right after this
        // call still catches it. LiveData also delivers its latest value once the observer becomes
        // active.
        searchViewModel.search(this, query.getType(), query.getQuery());
        searchViewModel.getMovies().observe(this, new Observer<ArrayList<Movie>>() {
            @Override
            public void onChanged(ArrayList<Movie> movies) {
                // An empty list means the request succeeded but found nothing, which leads to the
                // no-results branch.
                if (movies.size() != 0) {
                    // The view model reports failure as a one-element list whose only Movie has
                    // type "error". Successful lists only contain "movie" or "tv" items, so
                    // checking the first element is enough.
                    if (movies.get(0).getType().equals("error")) {
                        no_internet_title.setText(getResources().getString(R.string.no_internet));
                        no_internet_desc.setText(getResources().getString(R.string.no_internet_desc));
                        shimmerFrameLayout.stopShimmerAnimation();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        noInternet.setVisibility(View.VISIBLE);
                        display.setVisibility(View.GONE);
                    } else {
                        generalAdapter.setItem(movies, SearchActivity.this);
                        shimmerFrameLayout.stopShimmerAnimation();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        noInternet.setVisibility(View.GONE);
                        display.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The no-results case reuses the no_internet panel and only swaps its title
                    // and description.
                    no_internet_title.setText(getResources().getString(R.string.no_result));
                    no_internet_desc.setText(getResources().getString(R.string.no_result_desc));
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    noInternet.setVisibility(View.VISIBLE);
                    display.setVisibility(View.GONE);
                }
            }
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Refresh does not register a new observer. The one above receives the fresh result
        // because search posts to the same LiveData.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                noInternet.setVisibility(View.GONE);
                display.setVisibility(View.GONE);
                shimmerFrameLayout.startShimmerAnimation();
                searchViewModel.search(SearchActivity.this, query.getType(), query.getQuery());
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
