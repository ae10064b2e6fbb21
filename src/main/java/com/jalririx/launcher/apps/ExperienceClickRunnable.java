/*
 * Shows the experience dialog for one app when its posted delay elapses. It takes the context and
 * preferences from the listener's adapter and the package name from the listener.
 */
package com.jalririx.launcher.apps;

import carwith.driving.hint.ExperienceAppGuide;

public class ExperienceClickRunnable implements Runnable {
    public final ExperienceClickListener listener;

    public ExperienceClickRunnable(ExperienceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ExperienceAppGuide.showExperienceDialog(ExperienceRecyclerViewAdapter.getContext(
            listener.adapter), listener.item, ExperienceRecyclerViewAdapter.getAdapterPreferences(
            listener.adapter));
    }
}
