/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter, one page per
 * entry.
 */
package com.jalririx.launcher.media;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * desc   : viewPage 对应 adapter
 */
public class MediaPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must be assigned before the pager asks for pages, since getCount and getItem read it
     * directly.
     */
    public List<Fragment> fragments;

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    protected MediaPagerAdapter(FragmentManager fm) {
        super(fm);
    }

}
