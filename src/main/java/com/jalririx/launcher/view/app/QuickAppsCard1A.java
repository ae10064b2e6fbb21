/*
 * Home card that shows a title, a settings icon and a one-row, three-column grid of dock apps
 * backed by QuickAppAdapter1A. init wires the views, then posts two tasks that run after layout:
 * one sizes the settings icon from the card height, and one passes the grid's padded-in size to
 * the adapter. A LiveData observer pushes each new dock app list into the adapter. Clicking the
 * card root opens the settings fragment. applyCardStyle re-applies the icon and title colors and
 * rebinds the grid.
 */
package com.jalririx.launcher.view.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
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
import com.jalririx.launcher.viewmodel.AppViewModel;

import java.util.List;

public class QuickAppsCard1A extends BaseCardView {
    public TextView titleView;
    public ImageView settingImage;
    public RecyclerView appRecycler;
    public ConstraintLayout root;
    public QuickAppAdapter1A adapter;

    public QuickAppsCard1A(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        root = findViewById(R.id.linearLayout);
        settingImage = findViewById(R.id.quick_setting_image);
        titleView = findViewById(R.id.textView);
        updateSettingIcon();
        // Posted so the card has a measured height; the icon becomes a square at 10% of that
        // height.
        settingImage.post(new Runnable() {
            @Override
            public void run() {
                // 按 10% 的比例设置图标大小
                ScreenUtil.setSquareSizeByPercent(settingImage, DimenUtils.calcViewCardHeight(QuickAppsCard1A.this), 10, Boolean.TRUE);
            }
        });
        adapter = new QuickAppAdapter1A(context);
        appRecycler = findViewById(R.id.app_icon);
        appRecycler.setFocusable(false);
        
        // 设置 GridLayoutManager，1行3列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        appRecycler.setLayoutManager(gridLayoutManager);
        
        // 在 RecyclerView 布局完成后设置 adapter 的可用尺寸
        appRecycler.post(new Runnable() {
            @Override
            public void run() {
                // 获取 RecyclerView 的可用尺寸
                int availableWidth = appRecycler.getMeasuredWidth() - appRecycler.getPaddingLeft() - appRecycler.getPaddingRight();
                int availableHeight = appRecycler.getMeasuredHeight() - appRecycler.getPaddingTop() - appRecycler.getPaddingBottom();
                
                // 检查尺寸是否有效
                if (availableWidth > 0 && availableHeight > 0) {
                    // 将可用尺寸传递给 adapter
                    adapter.setGridSize(availableWidth, availableHeight);
                }
            }
        });
        
        // The context must be a LifecycleOwner, or this cast throws; updates then follow that
        // owner's lifecycle.
        AppViewModel.getDockApps().observe((LifecycleOwner) context, new Observer<List<ApplicationInfo>>() {
            @Override
            public void onChanged(List<ApplicationInfo> apps) {
                adapter.setApps(apps);
                adapter.notifyDataSetChanged();
            }

        });

        appRecycler.setAdapter(adapter);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The backHome flag goes in the bundle to the settings fragment, along with a
                // fixed title string.
                bundle.putBoolean("backHome", true);
                UCarFragmentManager.jumpTo("settings_home_fragment", "\u5feb\u6377\u5e94\u7528", bundle);
            }
        });
        root.setFocusable(false);
    }

    @Override
    public void applyCardStyle() {
        super.applyCardStyle();
        updateSettingIcon();
        refreshData();
    }

    public void refreshData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_1A;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.quick_app_1a_layout;
    }

    public final void updateSettingIcon() {
        // A resolved mode of 2 picks the first icon and the black text color; any other mode picks
        // the dark icon and the progress-bar color.
        int resolvedMode = DayNightHelper.getInstance().resolveAutoMode();
        settingImage.setImageResource(resolvedMode == 2 ? R.drawable.quick_app_setting_icon : R.drawable.quick_app_setting_icon_dark);
        titleView.setTextColor(getResources().getColor(resolvedMode == 2 ? R.color.galdera_black_80 : R.color.phone_car_progress_bar_color));
    }

}
