package com.jalririx.launcher.settings.car.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalririx.launcher.settings.car.fragment.SettingHomeFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;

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
        // The special rows (home cards, quick apps, custom resolution) jump through UCarFragmentManager;
        // here they reach the hosted fragment, as HomeFragmentManager routes them inside HomeActivity.
        LiveEventBus.get("action_fragment_jump_from_data", Bundle.class).observe(this, data -> {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("settings_home_fragment");
            if (fragment instanceof SettingHomeFragment && "settings_home_fragment".equals(data.getString("route_name"))) {
                SettingHomeFragment settings = (SettingHomeFragment) fragment;
                String source = data.getString("route_source");
                settings.setPageTitle(settings.isSpecialCategory(source) ? source : SettingHomeFragment.getDefaultTitle(), data);
            }
        });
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
