/*
 * Shows the favorites screen as swipeable pages with matching tabs: the inflated layout's
 * ViewPager gets its pages from PageAdapter, and the TabLayout is bound to that pager so tab
 * selection and swiping stay in step.
 */
package com.miderex.movie.ui.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.miderex.movie.R;
import com.miderex.movie.adapter.PageAdapter;
import com.google.android.material.tabs.TabLayout;

public class FavoriteFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_favorite, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one, so their lifecycle follows this fragment's.
        PageAdapter adapter = new PageAdapter(getChildFragmentManager(), getContext());
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);

        TabLayout tabs = view.findViewById(R.id.tabs);
        // Binding builds one tab per adapter page, with titles taken from the adapter.
        tabs.setupWithViewPager(viewPager);
    }
}
