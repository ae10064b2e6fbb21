/*
 * Holds one bind's adapter, holder, package info and experience flag. On every global layout of
 * the icon, it replaces the icon's click listener with a new ItemClickListener built from these
 * values.
 */
package com.jalririx.launcher.apps;

import android.content.pm.ApplicationInfo;
import android.view.ViewTreeObserver;

public class AppsRecyclerViewAdapter$GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AppsRecyclerViewAdapter adapter;
    public final AppsRecyclerViewAdapter.NormalTextViewHolder holder;
    public final ApplicationInfo info;
    /**
     * The prefs flag as read at bind time; the click handler uses it to choose AppOpener over
     * launchApp.
     */
    public final boolean experienceAdded;

    public AppsRecyclerViewAdapter$GlobalLayoutListener(AppsRecyclerViewAdapter adapter,
            AppsRecyclerViewAdapter.NormalTextViewHolder holder, ApplicationInfo info, boolean isPrefsContain) {
        this.adapter = adapter;
        this.holder = holder;
        this.info = info;
        this.experienceAdded = isPrefsContain;
    }

    @Override
    public void onGlobalLayout() {
        holder.iconView.setOnClickListener(new AppsRecyclerViewAdapter$GlobalLayoutListener$ItemClickListener(this));
    }
}
