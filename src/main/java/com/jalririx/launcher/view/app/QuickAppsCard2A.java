/*
 * Shows the dock apps in a two-column vertical grid beside a settings entry, and restyles both by
 * day/night mode. init finds the child views, themes them, sizes the grid from the card measure,
 * and subscribes the adapter to AppViewModel's dock app list so each update replaces and redraws
 * the items. Tapping the settings area opens the settings home fragment, and applyCardStyle
 * re-themes and redraws when the card style changes.
 */
package com.jalririx.launcher.view.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cards.DimenUtils;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.card.v2.widget.BaseCardView;
import com.jalririx.launcher.card.v2.widget.QuickSettingItemDecoration;
import com.jalririx.launcher.viewmodel.AppViewModel;

import java.util.List;

import com.blankj.utilcode.util.SizeUtils;

public class QuickAppsCard2A extends BaseCardView {
    public RecyclerView appIcons;
    public QuickAppAdapter adapter;
    public ImageView settingImage;
    public TextView titleText;
    public ConstraintLayout settingsContainer;

    public QuickAppsCard2A(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        settingsContainer = findViewById(R.id.linearLayout);
        settingImage = findViewById(R.id.quick_setting_image);
        titleText = findViewById(R.id.textView);
        // settingImage and titleText must be found before this call or applyTheme would throw;
        // appIcons is not needed by it.
        applyTheme();
        appIcons =  findViewById(R.id.app_icon);
        int cardWidth = DimenUtils.calcViewCardHeight(this);
        // the app list takes 65% of the card width
        int rvWidth = cardWidth * 65 / 100;
        ViewGroup.LayoutParams layoutParams = appIcons.getLayoutParams();
        // With no layout params the grid keeps its layout-defined width.
        if (layoutParams != null) {
            layoutParams.width = rvWidth;
            appIcons.setLayoutParams(layoutParams);
        }
        // Posted to run after the view is laid out, reusing the same cardWidth as the grid.
        settingImage.post(() -> ScreenUtil.setSquareSizeByPercent(settingImage, cardWidth, 10, true));

        // Screen type 1 gets no side spacing; any other type gets 13dp on each side, converted to
        // pixels.
        boolean isMainScreen = ScreenUtil.getContextScreenType(getContext()) == 1;

        float leftMairginDP = isMainScreen ? 0 : 13;
        float rightMarginDP = isMainScreen ? 0 : 13;
        int      leftMarginPx = SizeUtils.dp2px(leftMairginDP);
        int      rightMarginPx = SizeUtils.dp2px(rightMarginDP);
        appIcons.addItemDecoration(new QuickSettingItemDecoration(leftMarginPx, rightMarginPx));

        adapter = new QuickAppAdapter(context);
        appIcons.setFocusable(false);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
        appIcons.setLayoutManager(gridLayoutManager);
        // The context must implement LifecycleOwner or this cast throws, and updates stop once
        // that owner is destroyed.
        AppViewModel.getDockApps().observe((LifecycleOwner) context, new Observer<List<ApplicationInfo>>() {
            @Override
            public void onChanged(List<ApplicationInfo> applicationInfos) {
                adapter.setApps(applicationInfos);
                adapter.notifyDataSetChanged();
            }
        });
        appIcons.setAdapter(adapter);
        settingsContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundledata = new Bundle();
                // The target fragment receives backHome set to true.
                bundledata.putBoolean("backHome",true);
                UCarFragmentManager.jumpTo("settings_home_fragment","快捷应用",bundledata);
            }
        });
        settingsContainer.setFocusable(false);
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_2A;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.quick_app_layout;
    }

    @Override
    public void applyCardStyle() {
        super.applyCardStyle();
        applyTheme();
        notifyAdapter();
    }

    public void notifyAdapter(){
        // Guards against a style change arriving before init has created the adapter.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    public final void applyTheme() {
        int mode = DayNightHelper.getInstance().resolveAutoMode();
        // Mode 2 selects the plain icon and galdera_black_80 text; any other mode selects the dark
        // icon and the progress bar color.
        settingImage.setImageResource(mode == 2 ?
                R.drawable.quick_app_setting_icon : R.drawable.quick_app_setting_icon_dark);
        titleText.setTextColor(getResources().getColor(
                mode == 2 ? R.color.galdera_black_80 : R.color.phone_car_progress_bar_color));
    }
}
