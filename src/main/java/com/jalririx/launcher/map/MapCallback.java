package com.jalririx.launcher.map;

/**
 * Callback a map client hands to the activity manager, which keeps it until tear-down; it is told
 * when the map package in use changes.
 */
public interface MapCallback {
    void onPackageChanged(String pkg);
}
