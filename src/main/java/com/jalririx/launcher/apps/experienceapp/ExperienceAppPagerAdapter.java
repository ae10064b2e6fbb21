/*
 * Turns a flat package list into ViewPager pages, each a grid RecyclerView holding the slice that
 * ExperienceAppsLayout assigns to that position. Created pages are cached by position in
 * ExperienceAppsLayout and removed from the cache when ViewPager destroys them. Item clicks from
 * every page are forwarded to the single listener the dialog sets.
 */
package com.jalririx.launcher.apps.experienceapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.apps2.ExperienceAppsLayout;

import java.util.List;

public class ExperienceAppPagerAdapter extends PagerAdapter {

    public final Context context;
    public final List<String> packageNames;
    public ExperienceAppsAdapter.ItemClickListener itemClickListener;

    public ExperienceAppPagerAdapter(Context context, List<String> packageNames) {
        this.context = context;
        this.packageNames = packageNames;
    }

    /**
     * Besides answering ViewPager, it stores the page count through setSelectedIndex;
     * ExperienceAppRecyclerView reads that value to detect the last page.
     */
    @Override
    public int getCount() {
        int pageCount = ExperienceAppsLayout.getPageCount(packageNames);
        ExperienceAppsLayout.setSelectedIndex(pageCount);
        return pageCount;
    }

    /**
     * The object returned by instantiateItem is the page view itself, so an identity check is
     * enough.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView pageView = getPageView(position);
        container.addView(pageView);
        ExperienceAppsLayout.cacheView(position, pageView);
        return pageView;
    }

    public final RecyclerView getPageView(int position) {
        List<String> pageItems = ExperienceAppsLayout.getPageItems(packageNames, position);
        return createPageView(pageItems);
    }

    /**
     * Returns null for a null list. Otherwise each page gets its own items adapter, grid layout
     * manager and spacing decoration.
     */
    public final RecyclerView createPageView(List<String> items) {
        if (items == null) {
            return null;
        }
        RecyclerView recyclerView = new ExperienceAppRecyclerView(context);
        ExperienceAppsAdapter adapter = new ExperienceAppsAdapter(context, items);
        adapter.setClickListener(this::dispatchItemClick);

        GridLayoutManager layoutManager = ExperienceAppsLayout.createGridLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        ExperienceAppsLayout.addSpacingDecoration(recyclerView);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Clicks that arrive before a listener is set are dropped.
     */
    private void dispatchItemClick(String packageName, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(packageName, view);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        ExperienceAppsLayout.removeView(position);
    }

    public void setItemClickListener(ExperienceAppsAdapter.ItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
