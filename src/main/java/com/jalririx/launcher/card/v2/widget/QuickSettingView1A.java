/*
 * Shows a titled quick settings grid in three columns, backed by QuickSettingsAdapter1A. init
 * binds the list and title, subscribes to the sticky "quick_setting" event to refresh the list,
 * colors the title and sets up the grid. applyCardStyle repeats the title coloring and rebinds the
 * items after a style change.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.utils.GridSpacingDecoration;

import miuix.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 快捷设置卡片（1A）
 */
public class QuickSettingView1A extends BaseCardView {

    public RecyclerView recyclerView;
    public TextView titleView;
    public QuickSettingsAdapter1A adapter;

    public QuickSettingView1A(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.quick_settings_layout;
    }

    @Override
    public void init(Context context) {
        recyclerView = findViewById(R.id.quick_settings_recycler_view);
        titleView = findViewById(R.id.quick_settings_title);

        // getContext() must be a LifecycleOwner or this cast throws. Because the subscription is
        // sticky, it also receives the last "quick_setting" event posted before it registered. The
        // null check covers a delivery that arrives before the adapter below exists.
        LiveEventBus.get("quick_setting").observeSticky((LifecycleOwner) getContext(), new Observer<Object>() {
            @Override
            public void onChanged(Object it) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        updateTitleColor();

        // Gives 10 dp between columns and no vertical spacing.
        int decorationWidth = SizeUtils.dp2px(10.0f);
        int decorationHeight = SizeUtils.dp2px(0.0f);
        adapter = new QuickSettingsAdapter1A(getContext());
        RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(decorationWidth, decorationHeight, true);
        recyclerView.addItemDecoration(itemDecoration);
        GridLayoutManager manager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // 禁用焦点处理
        recyclerView.setFocusable(false);
        // Touch-mode and default focus are turned off as well, so neither a tap nor initial focus
        // lands on the list container.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusedByDefault(false);
    }

    @Override
    public void applyCardStyle() {
        super.applyCardStyle();
        updateTitleColor();
        // Relies on init having already created the adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_1A;
    }

    public final void updateTitleColor() {
        int userMode = DayNightHelper.getInstance().resolveAutoMode();
        // Mode 2 gives the black 80 title and any other mode the progress-bar color, matching the
        // labels in QuickSettingAdapter.
        boolean isLightMode = userMode == 2;
        titleView.setTextColor(getResources().getColor(isLightMode ? R.color.galdera_black_80 : R.color.phone_car_progress_bar_color));
    }
}
