/*
 * Runnable that, when run, adds the listener's package as an experience app, taking the context
 * and lazily opened preferences from the listener's adapter.
 */
package com.jalririx.launcher.apps;

import experience.ExperienceAppHelper;

public class DelayedAddRunnable implements Runnable {
    public final ItemClickListener itemClickListener;

    public DelayedAddRunnable(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void run() {
        ExperienceAppHelper.addExperienceApp(ExperienceRecyclerViewAdapter.getContext(itemClickListener.adapter), itemClickListener.packageName, ExperienceRecyclerViewAdapter.getPreferences(itemClickListener.adapter));
    }
}
