/*
 * Runnable posted by ExperienceAppsAdapter after a tap; when it runs, it looks up the adapter's
 * current listener and forwards the package name, doing nothing if no listener is set.
 */
package com.jalririx.launcher.apps.experienceapp;

/**
 * 每个 item 的点击事件
 */

public class PendingItemClick implements Runnable {
    private final ExperienceAppsAdapter adapter;
    private final String packageName;

    public PendingItemClick(
            ExperienceAppsAdapter adapter,
            String packageName) {
        this.adapter = adapter;
        this.packageName = packageName;
    }

    @Override
    public void run() {

        if (ExperienceAppsAdapter.getClickListener(adapter) != null) {
            ExperienceAppsAdapter.getClickListener(adapter).onItemClick(packageName, null);
        }
    }
}
