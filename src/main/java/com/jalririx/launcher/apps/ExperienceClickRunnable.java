/*
 * Shows the experience dialog for one app when its posted delay elapses. It takes the context and
 * preferences from the listener's adapter and the package name from the listener.
 */
package com.jalririx.launcher.apps;

import helper.StartAppHelper;

public class ExperienceClickRunnable implements Runnable {
    public final ExperienceClickListener listener;

    public ExperienceClickRunnable(ExperienceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        StartAppHelper.showExperienceDialogOrStart(ExperienceRecyclerViewAdapter.getContext(
            listener.adapter), listener.item, null, ExperienceRecyclerViewAdapter.getPreferences(
            listener.adapter));
    }
}
