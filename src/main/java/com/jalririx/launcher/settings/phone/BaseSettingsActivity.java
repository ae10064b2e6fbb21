/*
 * Base for settings activities that host one preference fragment inside base_settings_layout.
 * onCreate applies the theme, picks the orientation and cutout mode from the tablet UI state,
 * inflates the layout and calls attachFragment. attachFragment depends on the subclass hooks for a
 * tag, a new fragment, or handling of one that already exists. Later intents are forwarded to the
 * fragment found by that tag.
 */
package com.jalririx.launcher.settings.phone;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalririx.common.activity.BaseActionBarSettingsActivity;
import com.jalririx.common.utils.DisplayMetricsUtils;
import com.jalririx.launcher.R;

import app.fold.CutoutUtils;

public abstract class BaseSettingsActivity extends BaseActionBarSettingsActivity {
    public static boolean isInitialized;
    public static int launchCount;

    public final void attachFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(getFragmentTag());
        // After recreation the FragmentManager restores the old fragment, so a new one is created
        // only when no fragment carries the tag; this keeps two fragments from stacking in
        // R.id.content.
        if (fragment == null) {
            BaseSettingsFragment baseSettingsFragment = createFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content, baseSettingsFragment, getFragmentTag());
            transaction.commit();
            return;
        }
        onFragmentExists(fragment);
    }

    public abstract String getFragmentTag();

    public abstract BaseSettingsFragment createFragment();

    public abstract void onFragmentExists(Fragment fragment);

    public void applyTheme() {
        setTheme(R.style.Theme_Preference);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views pick it
        // up.
        applyTheme();
        // A tablet UI may rotate freely and lay out into short-edge cutouts; any other UI is
        // locked to portrait.
        if (CutoutUtils.getUIState(this).isTabletUi()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attrs);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_settings_layout);
        findViewById(R.id.base_layout_id).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayMetricsUtils.updateToPhoneMetrics(BaseSettingsActivity.this);
                // Returning false leaves the touch unconsumed, so the metrics refresh on every
                // touch without blocking the views beneath.
                return false;
            }
        });
        attachFragment(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Nothing happens when no fragment has the tag, for example before the first commit has
        // run.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag());
        if (fragment != null) {
            ((BaseSettingsFragment) fragment).handleNewIntent(intent);
        }
    }
}
