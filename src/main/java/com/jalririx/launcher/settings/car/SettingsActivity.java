/*
 * Hosts the car settings pages in one container, starting with a SettingsFragment under a fixed
 * tag. Sub-pages report their name through the static currentFragmentTag. Back from any other page
 * replaces the container with a new SettingsFragment, and back from the main page starts
 * CardActivity. The static settingsFragment always holds the fragment most recently placed in the
 * container.
 */
package com.jalririx.launcher.settings.car;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jalririx.common.activity.BaseCarActivity;
import com.jalririx.launcher.R;
import com.jalririx.launcher.card.CardActivity;

import helper.SettingsHelper;

public class SettingsActivity extends BaseCarActivity {
    /**
     * Starts empty, so a back press before any page reports itself brings up a fresh
     * SettingsFragment.
     */
    public static String currentFragmentTag = "";
    public static SettingsFragment settingsFragment;
    public final SettingsHelper settingsHelper = new SettingsHelper();

    public static void setCurrentFragmentTag(String tag) {
        currentFragmentTag = tag;
    }
    public static String getCurrentFragmentTag() {
        return currentFragmentTag;
    }

    @Override
    public void onBackPressed() {
        // super is never called, so a back press never finishes this activity here.
        if (!"SettingsFragment".equals(getCurrentFragmentTag())) {
            resetSettingsFragment();
        } else {
            Intent intent = new Intent(this, CardActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_settings);
        showSettingsFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public SettingsHelper getSettingsHelper() {
        return settingsHelper;
    }

    public final void showSettingsFragment() {
        // Reuses a fragment the manager already holds under the tag instead of creating a
        // duplicate.
        settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag("settings_fragment_tag");
        if (settingsFragment == null) {
            settingsFragment = new SettingsFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, settingsFragment, "settings_fragment_tag").commit();
    }

    public final void resetSettingsFragment() {
        // Always a new instance, so the main page is rebuilt rather than restored.
        settingsFragment = new SettingsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, settingsFragment, "settings_fragment_tag").commit();
    }
}
