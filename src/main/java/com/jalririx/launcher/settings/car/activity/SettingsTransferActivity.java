/*
 * Hosts a single settings page, a fragment chosen by the page-type extra that start puts into the
 * intent. In onCreate, the blurred root's direction is set from the screen orientation, then
 * initFragment maps the type string to a fragment. The container is replaced only when the
 * fragment there is of a different class, so a fragment that is already shown stays in place.
 * Day-night switches on the LiveEventBus key re-apply the left icon, and configuration changes
 * refresh the blur.
 */
package com.jalririx.launcher.settings.car.activity;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalririx.common.activity.BaseCarFocusActivity;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.BlurLinearLayout;
import com.jalririx.launcher.R;
import com.jalririx.launcher.market.fragment.PhoneAudioChannelFragment;
import com.jalririx.launcher.market.fragment.QuickAppFragment;
import com.jalririx.launcher.settings.car.fragment.SetAudioFragment;
import com.jalririx.launcher.settings.car.fragment.SetBackGroundFragment;
import com.jalririx.launcher.settings.car.fragment.SetCardThemeFragment;
import com.jalririx.launcher.settings.car.fragment.SetCustomFragment;
import com.jalririx.launcher.settings.car.fragment.SetDisplayFragment;
import com.jalririx.launcher.settings.car.fragment.SetFPSFragment;
import com.jalririx.launcher.settings.car.fragment.SetNavigationFragment;
import com.jalririx.launcher.settings.car.fragment.SetQualityFragment;
import com.jalririx.launcher.settings.car.fragment.SetThemeFragment;
import com.jalririx.launcher.settings.car.fragment.SizeSettingFragment;

import animation.ThemeStyler;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class SettingsTransferActivity extends BaseCarFocusActivity {
    static final String TAG = "SettingsTransferActivity";
    /**
     * start writes the extra under this key, and initFragment reads it back.
     */
    private static final String PAGE_TYPE = "frag_type";

    public ImageView iconView;
    public BlurLinearLayout blurRoot;
    public LinearLayout backgroundLayout;

    public static void start(Context context, String pageType) {
        Intent intent = new Intent(context, SettingsTransferActivity.class);
        intent.putExtra(PAGE_TYPE, pageType);
        // Resource ids 0 for enter and exit mean the switch to this page runs with no custom
        // transition animation.
        context.startActivity(intent, ActivityOptions.
            makeCustomAnimation(context, 0, 0).toBundle());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_transfer);
        blurRoot = findViewById(R.id.bll_root);
        iconView = findViewById(R.id.im_set_icon);
        backgroundLayout = findViewById(R.id.ll_background);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            blurRoot.setOrientation(LinearLayout.VERTICAL);
        } else {
            blurRoot.setOrientation(LinearLayout.HORIZONTAL);
        }
        // This runs after super.onCreate, so a fragment the fragment manager has already put back
        // into the container can be found and kept.
        initFragment();
        LiveEventBus.get("action_day_night_switch").observe(this,
            this::onThemeChanged);
        applyIcon();
        // Screen code 6 hides the background panel, as on the index screen.
        if (ScreenUtil.getScreenCode(this) == 6) {
            backgroundLayout.setVisibility(View.GONE);
        }
    }

    public final void initFragment() {
        String pageType = getIntent().getStringExtra(PAGE_TYPE);
        Fragment currentFragment = getSupportFragmentManager().
            findFragmentById(R.id.container);
        Fragment fragment = null;
        // Matching is exact and case-sensitive: "background" is lowercase, while every other key
        // starts with a capital letter.
        switch (pageType) {
            case "QuickApp":
                fragment = new QuickAppFragment();
                break;
            case "Display":
                fragment = new SetDisplayFragment();
                break;
            case "Navigation":
                fragment = new SetNavigationFragment();
                break;
            case "Audio":
                fragment = new SetAudioFragment();
                break;
            case "Quality":
                fragment = new SetQualityFragment();
                break;
            case "FPS":
                fragment = new SetFPSFragment();
                break;
            case "Theme":
                fragment = new SetThemeFragment();
                break;
            case "CardTheme":
                fragment = new SetCardThemeFragment();
                break;
            case "background":
                fragment = new SetBackGroundFragment();
                break;
            case "SettingSize":
                fragment = new SizeSettingFragment();
                break;
            case "PhoneAudioChannel":
                fragment = new PhoneAudioChannelFragment();
                break;
            case "Custom":
                fragment = new SetCustomFragment();
                break;
            // An unknown type is logged and leaves fragment null, so the early return below keeps
            // whatever is in the container.
            default:
                LogUtils.d(TAG, "initFragmentView: " + pageType);
                break;
        }
        // 未知页面类型时不切换
        if (fragment == null) {
            return;
        }
        // If the container already holds an instance of the same class, that instance and its
        // state are kept, and the new instance is discarded without being attached.
        if (currentFragment != null && currentFragment.getClass().equals(fragment.getClass())) {
        } else {
            showFragment(fragment);
        }
    }

    private void onThemeChanged(Object object) {
        if (object.equals("action_day_night_switch")) {
            applyIcon();
        }
    }

    /**
     * replace removes any fragment in the container. commit() schedules the transaction rather
     * than running it at once. The log text reflects that this is reached only when the class did
     * not match.
     */
    public final void showFragment(Fragment fragment) {
        LogUtils.d(TAG, "showFragment: not match");
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.container, fragment)
            .commit();
    }

    public final void applyIcon() {
        // The icon is styled for the current day or night theme. This runs at creation and again
        // on each switch event.
        ThemeStyler.applyLeftIcon(this, iconView);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the blur is refreshed on a configuration change. The layout direction set in
        // onCreate is not recomputed here.
        blurRoot.refreshBlur();
    }
}
