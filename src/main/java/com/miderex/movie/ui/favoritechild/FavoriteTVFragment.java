/*
 * Shows the saved favorite TV entries in a vertical list. The layout mirrors the movie favorites
 * screen: onViewCreated starts a shimmer, attaches a FavoriteAdapter, loads "tv" favorites through
 * FavoriteViewModel and MovieHelper, and observes getDataTV to choose between the empty panel and
 * the list. onResume repeats the load on the same fragment-scoped ViewModel, so changes to stored
 * favorites show up whenever the fragment becomes active again.
 */
package com.miderex.movie.ui.favoritechild;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.miderex.movie.R;
import com.miderex.movie.adapter.FavoriteAdapter;
import com.miderex.movie.entity.Movie;
import com.miderex.movie.helper.MovieHelper;

import java.util.ArrayList;

public class FavoriteTVFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_favorite_tv, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Exactly one of the shimmer, no_internet and list_display panels is visible after each
        // observer update.
        final ShimmerFrameLayout shimmerFrameLayout = view.findViewById(R.id.loading_layout);
        final LinearLayout noInternet = view.findViewById(R.id.no_internet);
        final LinearLayout display = view.findViewById(R.id.list_display);

        final RecyclerView recyclerView= view.findViewById(R.id.list_movie);

        //initial
        noInternet.setVisibility(View.GONE);
        // Until the first list arrives only the shimmer is shown.
        shimmerFrameLayout.startShimmerAnimation();
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        display.setVisibility(View.GONE);

        // The adapter is reused for TV entries; the items are the same Movie entity, distinguished
        // only by their stored type.
        final FavoriteAdapter favoriteAdapter = new FavoriteAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        favoriteAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(favoriteAdapter);

        MovieHelper helper = MovieHelper.getInstance(getContext());

        // A fragment-scoped ViewModel means the provider call in onResume hands back this
        // instance, keeping one LiveData feeding this observer.
        FavoriteViewModel viewModel = new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory()).get(FavoriteViewModel.class);
        viewModel.loadTVFavorite(helper);
        // The view lifecycle owner detaches this observer when the view goes away, avoiding
        // duplicate observers after view recreation.
        viewModel.getDataTV().observe(getViewLifecycleOwner(), new Observer<ArrayList<Movie>>() {
            @Override
            public void onChanged(ArrayList<Movie> items) {
                // Zero stored TV favorites shows the no_internet panel; there is no separate
                // empty-state view.
                if(items.size() == 0){
                    noInternet.setVisibility(View.VISIBLE);
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    display.setVisibility(View.GONE);
                }else{
                    // The list is handed to the adapter first, then the display is revealed.
                    favoriteAdapter.setItem(items, getContext());
                    noInternet.setVisibility(View.GONE);
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    display.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MovieHelper helper = MovieHelper.getInstance(getContext());

        final FavoriteViewModel viewModel = new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory()).get(FavoriteViewModel.class);
        // The first resume follows the onViewCreated load immediately, so the read happens twice;
        // later resumes refresh the list after favorites change elsewhere.
        viewModel.loadTVFavorite(helper);
    }
}
