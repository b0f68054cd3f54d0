/*
 * Shows the TV screen: a vertical list of discovered shows and a horizontal top-rated strip, both
 * filled by a fragment-scoped TVViewModel. The view starts in a loading state with the shimmer
 * running. Each load posts a list into LiveData, and the two observers then switch between the
 * shimmer, the no-internet panel and the list container depending on whether any rows arrived. The
 * refresh checkbox returns to the loading state and sends both requests again. A submitted search
 * opens SearchActivity with a query marked as "tv".
 */
package com.miderex.movie.ui.tv;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SearchView;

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

public class TVFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tv, container, false);
    }


    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final LinearLayout noInternet     = view.findViewById(R.id.no_internet);
        final LinearLayout display        = view.findViewById(R.id.list_display);
        final ShimmerFrameLayout shimmerFrameLayout                   = view.findViewById(R.id.loading_layout);

        final CheckBox refresh = view.findViewById(R.id.btn_refresh);

        // Only one of the three panels is visible at a time; the screen stays in the loading state
        // until the first observer callback picks either the list or the no-internet panel.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        noInternet.setVisibility(View.GONE);
        display.setVisibility(View.GONE);

        shimmerFrameLayout.startShimmerAnimation();

        // Scoping the view model to this fragment keeps it and its LiveData when the view is
        // recreated, so a new view gets the last posted lists at once while loadData still runs
        // again below.
        final TVViewModel tvViewModel = new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory())
                .get(TVViewModel.class);


        final RecyclerView tvMovieList   = view.findViewById(R.id.list_movie);
        final GeneralAdapter tvAdapter = new GeneralAdapter();

        tvMovieList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        tvAdapter.notifyDataSetChanged();

        tvMovieList.setAdapter(tvAdapter);

        // The request is asynchronous, and LiveData hands an already posted value to observers
        // added later, so starting the load before observing loses no result.
        tvViewModel.loadData(view.getContext());


        // Observing with the view lifecycle owner removes this observer when the view is
        // destroyed, so the callback does not reach views of a layout that is gone.
        tvViewModel.getTv().observe(getViewLifecycleOwner(), new Observer<ArrayList<Movie>>() {
            @Override
            public void onChanged(ArrayList<Movie> movies) {
                // The view model posts an empty list when a request fails or the body can't be
                // parsed, so zero rows is read as no connection and the no-internet panel replaces
                // the shimmer.
                if (movies.size() != 0) {
                    tvAdapter.setItem(movies, getContext());

                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    noInternet.setVisibility(View.GONE);
                    display.setVisibility(View.VISIBLE);
                } else {
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    noInternet.setVisibility(View.VISIBLE);
                    display.setVisibility(View.GONE);
                }
            }
        });


        final RecyclerView topRatedList   = view.findViewById(R.id.list_movie_popular);
        final LargeAdapter topRatedAdapter = new LargeAdapter();

        topRatedList.setLayoutManager(new LinearLayoutManager(view.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        topRatedAdapter.notifyDataSetChanged();
        topRatedList.setAdapter(topRatedAdapter);

        tvViewModel.loadTopRated(view.getContext());
        tvViewModel.getTopRated().observe(getViewLifecycleOwner(), new Observer<ArrayList<Movie>>() {
            @Override
            public void onChanged(ArrayList<Movie> movies) {
                // Both observers drive the same three views; an empty top-rated list leaves them
                // alone once the main list has shown its entries.
                if (movies.size() != 0) {
                    topRatedAdapter.setItem(movies, getContext());

                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    noInternet.setVisibility(View.GONE);
                    display.setVisibility(View.VISIBLE);
                } else if (tvAdapter.getItemCount() == 0) {
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    noInternet.setVisibility(View.VISIBLE);
                    display.setVisibility(View.GONE);
                }
            }
        });


        // Refresh puts the screen back into the loading state and sends both requests again; the
        // first observer to receive a non-empty list hides the shimmer.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shimmerFrameLayout.setVisibility(View.VISIBLE);
                noInternet.setVisibility(View.GONE);
                display.setVisibility(View.GONE);

                shimmerFrameLayout.startShimmerAnimation();

                tvViewModel.loadTopRated(view.getContext());
                tvViewModel.loadData(view.getContext());
            }
        });

        final SearchView searchView = view.findViewById(R.id.search_movie);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String newText) {

                // The text goes to SearchActivity as a Query extra under SEARCH_QUERY, with its
                // type set to "tv" to match the shows listed here; returning true tells SearchView
                // the submit has been handled.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                Query query = new Query();
                query.setQuery(newText);
                query.setType("tv");
                intent.putExtra(SearchActivity.SEARCH_QUERY, query);
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to SearchView's default handling, so nothing is
                // searched until the user submits.
                return false;
            }
        });

    }
}
