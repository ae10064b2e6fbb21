/*
 * Carries one tile click across the 100 ms delay. When it runs, it passes the package name and
 * view to the adapter's current listener, or does nothing if none is set.
 */
package com.jalririx.launcher.apps.experienceapp;

import android.view.View;

public class ItemClickRunnable implements Runnable {
    public final ExperienceAppsAdapter adapter;
    public final String packageName;
    public final View view;

    public ItemClickRunnable(ExperienceAppsAdapter adapter, String packageName, View view) {
        this.adapter = adapter;
        this.packageName = packageName;
        this.view = view;
    }

    @Override
    public void run() {
        if (ExperienceAppsAdapter.getClickListener(this.adapter) != null) {
            ExperienceAppsAdapter.getClickListener(this.adapter).onItemClick(packageName, view);
        }
    }
}
