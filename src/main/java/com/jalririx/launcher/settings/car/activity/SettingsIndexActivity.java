/*
 * Shows the settings index as a vertical list and opens the tapped entry in
 * SettingsTransferActivity. onCreate binds the views, builds the adapter from the bean returned by
 * SettingsBeanUtils.loadSettings, and subscribes to the "action_day_night_switch" LiveEventBus key
 * so that a theme switch restyles the icons and rebinds the rows. The adapter field is the shared
 * state: initSettingList builds the list only while it is null, and releaseAdapter clears it. On
 * resume, updateFocus takes the list's first row as the default focus view.
 */
package com.jalririx.launcher.settings.car.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.activity.BaseCarFocusActivity;
import com.jalririx.common.bean.SettingsBean;
import com.jalririx.common.utils.ChannelUtil;
import com.jalririx.common.utils.SettingsBeanUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.common.view.BlurLinearLayout;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.car.adapter.SettingsIndexAdapter;
import com.jalririx.launcher.surface.AppSurfaceManager;

import focus.FocusListenerHelper;

import java.util.ArrayList;
import java.util.List;

import animation.ThemeStyler;

import com.jeremyliao.liveeventbus.LiveEventBus;

import config.ConfigManager;

import recycler.RecyclerUtils;

public class SettingsIndexActivity extends BaseCarFocusActivity {
    public RecyclerView recyclerView;
    public ATScaleTextView titleText;
    public BlurLinearLayout blurLayout;
    public RelativeLayout titleLayout;
    public LinearLayout backgroundLayout;
    public ImageView backgroundImage;
    public SettingsIndexAdapter settingsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_index);
        initViews();
        initSettingList();
        // The observer is tied to this activity's lifecycle, so LiveEventBus stops delivering once
        // the activity is destroyed.
        LiveEventBus.get("action_day_night_switch")
                .observe(this, this::onThemeChanged);
        refreshStyle();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initSettingList returns early while the adapter field is set. A new intent therefore
        // leaves an already built list as it is, and the list is rebuilt only after releaseAdapter
        // has cleared the field.
        initSettingList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The blur is refreshed on every resume, so the background matches what lies behind this
        // activity after returning from another screen.
        blurLayout.refreshBlur();
        updateFocus();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When standalone, only this activity closes. Otherwise AppSurfaceManager stops the
        // surface and moves to the app list.
        if (ChannelUtil.getInstance().isStandalone()) {
            finish();
        } else {
            AppSurfaceManager.getInstance().stopAndGoToAppList();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        blurLayout.refreshBlur();
    }

    /**
     * The item's router string becomes the page type. It must equal one of the case labels in
     * SettingsTransferActivity.initFragment; for example, "Display" opens SetDisplayFragment.
     */
    private void onSettingItemClick(SettingsBean.SettingDataBean itemBean) {
        SettingsTransferActivity.start(context, itemBean.getRouter());
    }

    private void onThemeChanged(Object object) {
        // The payload is compared with the key name itself, so other payloads posted on this key
        // are ignored.
        if (object.equals("action_day_night_switch")) {
            refreshStyle();
            // Every bound row is redrawn so that its views pick up the new day or night style.
            settingsAdapter.notifyDataSetChanged();
        }
    }

    public final void initViews() {
        recyclerView = findViewById(R.id.setting_recycler);
        titleText = findViewById(R.id.setting_title);
        backgroundImage = findViewById(R.id.iv_set_back_ground);
        blurLayout = findViewById(R.id.bll_root);
        titleLayout = findViewById(R.id.rl_title);
        backgroundLayout = findViewById(R.id.ll_background);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            blurLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            blurLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
        // Screen code 6 hides the background panel entirely.
        if (ScreenUtil.getScreenCode(this) == 6) {
            backgroundLayout.setVisibility(View.GONE);
        }
    }

    public final void initSettingList() {
        if (settingsAdapter == null) {
            ViewFocusUtils.setupFocus(titleLayout, SettingsIndexActivity.this, 16);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            SettingsBean settingsBean =
                SettingsBeanUtils.loadSettings(this);
            // If loading returns null, no adapter is attached and the field stays null, so a later
            // onNewIntent tries to load again.
            if (settingsBean != null) {
                List<SettingsBean.SettingDataBean> settingList = new ArrayList<>();
                List<SettingsBean.SettingDataBean> settingsData = settingsBean.getSettingData();
                // The filter applies only when not everything is to be shown and the launcher is
                // not standalone. Loaded ids 1, 2, 3, 4, 5 then become 2, 3, 5, while a standalone
                // launcher keeps all five. When all settings are shown, the loaded list is used as
                // it is, without a copy.
                if (!ConfigManager.getInstance().showAllSettings()) {
                    for (int i = 0; i < settingsData.size(); i++) {
                        if (!ChannelUtil.getInstance().isStandalone() && (settingsData.get(i).getId() == 1
                            || settingsData.get(i).getId() == 4)) {
                            continue;
                        }
                        settingList.add(settingsData.get(i));
                    }
                } else {
                    settingList = settingsData;
                }
                // This clears the field before the new adapter is assigned. At this point it is
                // already null, because of the guard above.
                releaseAdapter();
                settingsAdapter = new SettingsIndexAdapter(context, settingList, this::onSettingItemClick);
                recyclerView.setAdapter(settingsAdapter);
            }
        }
    }

    public final void releaseAdapter() {
        if (settingsAdapter != null) {
            settingsAdapter = null;
        }
    }

    public final void updateFocus() {
        // The first holder exists only after the list has been laid out. Before that, instanceof
        // fails on null, and the default focus is left unchanged.
        RecyclerView.ViewHolder holder = RecyclerUtils.getFirstViewHolder(recyclerView);
        if (holder instanceof SettingsIndexAdapter.SettingViewHolderType1) {
            SettingsIndexAdapter.SettingViewHolderType1 viewHolder =
                (SettingsIndexAdapter.SettingViewHolderType1) holder;
            FocusListenerHelper.getInstance().setDefaultFocusView(viewHolder.getFocusView());
        }
        // The title is measured again so that scaled text picks up the current size.
        if (ChannelUtil.isScaleTextEnabled()) {
            titleText.requestLayout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAdapter();
    }

    public final void refreshStyle() {
        ThemeStyler.applyLeftIcon(this, titleText);
        ThemeStyler.applyLeftIcon(this, backgroundImage);
    }
}
