/*
 * Feeds a ViewPager2 from a caller-supplied list of (title, fragment) pairs. The page count is the
 * list size, and each position returns the fragment in that pair's second slot; the String in the
 * first slot is not read here.
 */
package com.jalririx.launcher.market.adapter.pager;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class MarketPagerAdapter extends FragmentStateAdapter {

    /**
     * The list is held by reference, not copied, so later changes the caller makes to it change
     * the page count.
     */
    public final List<Pair<String, Fragment>> tabFragments;

    public MarketPagerAdapter(
            @NonNull Fragment fragment, List<Pair<String, Fragment>> tabFragments) {
        super(fragment);
        this.tabFragments = tabFragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return tabFragments.get(position).second;
    }

    @Override
    public int getItemCount() {
        return tabFragments.size();
    }
}
