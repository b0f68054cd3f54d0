/*
 * Builds the movie home screen: a vertical list of discover results and a horizontal now-playing
 * strip, both fed by MovieViewModel's two LiveData lists. Both observers drive one shared set of
 * panels (shimmer, list display, no_internet), so whichever answer arrives last decides what is
 * shown. A refresh checkbox repeats both requests, and submitting the search box opens
 * SearchActivity with a movie-typed Query.
 */
package com.miderex.movie.ui.movie;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.miderex.movie.R;
import com.miderex.movie.adapter.GeneralAdapter;
import com.miderex.movie.adapter.LargeAdapter;
import com.miderex.movie.entity.Movie;
import com.miderex.movie.entity.Query;
import com.miderex.movie.ui.search.SearchActivity;

import java.util.ArrayList;

public class MovieFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_movie, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final LinearLayout noInternet = view.findViewById(R.id.no_internet);
        final LinearLayout display = view.findViewById(R.id.list_display);
        final ShimmerFrameLayout shimmerFrameLayout = view.findViewById(R.id.loading_layout);
        // The CheckBox is used only for its click, as a retry button.
        final CheckBox btnRefresh = view.findViewById(R.id.btn_refresh);

        //initial
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        noInternet.setVisibility(View.GONE);
        display.setVisibility(View.GONE);
        shimmerFrameLayout.startShimmerAnimation();




        // The ViewModel is fragment-scoped and survives configuration changes, but both loads are
        // restarted every time the view is created.
        final MovieViewModel viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MovieViewModel.class);

        //recycler view movies
        RecyclerView recyclerView= view.findViewById(R.id.list_movie);
        final GeneralAdapter generalAdapter = new GeneralAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        generalAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(generalAdapter);

        // The request starts before the observer is attached; results come back through postValue
        // on a later main-loop pass, and LiveData hands the latest value to a new observer, so
        // nothing is lost.
        viewModel.loadData(view.getContext());
        viewModel.getMovies().observe(
                getViewLifecycleOwner(),
                new Observer<ArrayList<Movie>>() {
                    @Override
                    public void onChanged(ArrayList<Movie> items) {
                        // Both observers switch the same three views; an empty now-playing list
                        // leaves them alone once discover has shown its entries.
                        if(items.size() != 0){
                            // A non-empty discover list reveals the display even if the
                            // now-playing request failed.
                            generalAdapter.setItem(items, getContext());
                            shimmerFrameLayout.stopShimmerAnimation();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            noInternet.setVisibility(View.GONE);
                            display.setVisibility(View.VISIBLE);
                        }else{
                            // Unlike the now-playing observer, this branch ignores the other list:
                            // if now-playing shows 20 entries and discover then fails, no_internet
                            // replaces the whole display.
                            shimmerFrameLayout.stopShimmerAnimation();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            noInternet.setVisibility(View.VISIBLE);
                            display.setVisibility(View.GONE);
                        }
                    }
                }

        );


        //recycler now showing
        RecyclerView recyclerNowShowing= view.findViewById(R.id.list_movie_popular);
        final LargeAdapter largeAdapter = new LargeAdapter();
        // Horizontal, not reversed, so the strip scrolls left to right.
        recyclerNowShowing.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        largeAdapter.notifyDataSetChanged();
        recyclerNowShowing.setAdapter(largeAdapter);

        viewModel.loadNowShowing(view.getContext());
        viewModel.getNowShowing().observe(
                getViewLifecycleOwner(),
                new Observer<ArrayList<Movie>>() {
                    @Override
                    public void onChanged(ArrayList<Movie> items) {
                        if(items.size() != 0){
                            // Any non-empty now-playing result reveals the display, even while
                            // discover is still pending and its list is empty.
                            largeAdapter.setItem(items, getContext());
                            shimmerFrameLayout.stopShimmerAnimation();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            noInternet.setVisibility(View.GONE);
                            display.setVisibility(View.VISIBLE);
                        }else if (generalAdapter.getItemCount() == 0){
                            shimmerFrameLayout.stopShimmerAnimation();
                            shimmerFrameLayout.setVisibility(View.GONE);
                            noInternet.setVisibility(View.VISIBLE);
                            display.setVisibility(View.GONE);
                        }
                    }
                }
        );

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh resets to the loading state before re-requesting; adapters keep their
                // previous items until new lists are delivered.
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                noInternet.setVisibility(View.GONE);
                display.setVisibility(View.GONE);
                shimmerFrameLayout.startShimmerAnimation();
                // The two requests run independently, and their answers may arrive in either
                // order.
                viewModel.loadNowShowing(view.getContext());
                viewModel.loadData(view.getContext());
            }
        });

        //Show search intent
        final SearchView searchView = view.findViewById(R.id.search_movie);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // SearchActivity reads the Query under SEARCH_QUERY. Query must stay
                // Parcelable or Serializable for putExtra to accept it.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                Query query = new Query();
                query.setQuery(s);
                // The type tags the query as a movie search.
                query.setType("movie");
                intent.putExtra(SearchActivity.SEARCH_QUERY, query);
                startActivity(intent);
                // Returning true marks the submit as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone starts nothing; only a submit opens the search screen.
                return false;
            }
        });
    }
}
