/*
 * Supplies the two tabs of a ViewPager. Position 0 is FavoriteMovieFragment and position 1 is
 * FavoriteTVFragment, and each is titled from TAB_TITLES at the same index.
 */
package com.miderex.movie.adapter;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.miderex.movie.R;
import com.miderex.movie.ui.favoritechild.FavoriteMovieFragment;
import com.miderex.movie.ui.favoritechild.FavoriteTVFragment;

public class PageAdapter extends FragmentPagerAdapter {
    @StringRes
    private final int[] TAB_TITLES = new int[]{R.string.title_home, R.string.title_dashboard};
    private final Context context;

    public PageAdapter(FragmentManager fm, Context context){
        // With this behavior only the visible page's fragment reaches the resumed state, and the
        // others stop at started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions beyond 1 would return null, but getCount keeps the pager to positions 0 and 1.
        Fragment fragment = null;
        switch (position){
            case 0:
                fragment = new FavoriteMovieFragment();
                break;
            case 1:
                fragment = new FavoriteTVFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return TAB_TITLES.length;
    }
}
