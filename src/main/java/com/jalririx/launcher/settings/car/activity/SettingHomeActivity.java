package com.jalririx.launcher.settings.car.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalririx.launcher.settings.car.fragment.SettingHomeFragment;

/**
 * Car settings opened for the "com.android.settings" package: hosts SettingHomeFragment, and back
 * walks up its menu tree before leaving.
 */
public class SettingHomeActivity extends CommonKBActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentByTag("settings_home_fragment") == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingHomeFragment(), "settings_home_fragment")
                    .commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("settings_home_fragment");
        if (fragment instanceof SettingHomeFragment && ((SettingHomeFragment) fragment).handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
