/*
 * Supplies a fixed list of fragments to a ViewPager by position. setFragments must run before the
 * pager asks for a count, since getCount and getItem read the list directly.
 */
package com.jalririx.dialer;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalririx.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DialerViewPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public DialerViewPagerAdapter(FragmentManager fragmentManager) {
        // Behaviour 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the
        // visible page's fragment reaches the resumed state.
        super(fragmentManager, 1);
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        LogUtils.debug("DialerFragmentAdapter", "getItem: " + position);
        return this.fragments.get(position);
    }
}
