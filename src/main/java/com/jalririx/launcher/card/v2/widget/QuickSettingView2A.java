/*
 * Shows a titled two-column grid of quick-setting tiles inside a card, with the grid width derived
 * from the card height. init looks up the grid and title and subscribes to the "quick_setting" bus
 * event, so any post makes the adapter rebind every tile. It also colors the title from the
 * resolved day/night mode and attaches a QuickSettingAdapter with spacing chosen by screen type.
 * applyCardStyle uses the adapter and title without null checks, so it relies on init having run
 * first.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;

import app.cards.DimenUtils;

import com.blankj.utilcode.util.SizeUtils;

public class QuickSettingView2A extends BaseCardView {

    public RecyclerView recyclerView;
    public TextView titleView;
    public QuickSettingAdapter adapter;

    public QuickSettingView2A(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.quick_setting_2a_layout;
    }

    @Override
    public void init(Context context) {
        recyclerView = findViewById(R.id.app_icon);
        titleView = findViewById(R.id.textView);
        // The observer is bound to the card's context cast to LifecycleOwner, so the cast fails
        // with ClassCastException unless the card is created with a lifecycle-aware context.
        LiveEventBus.get("quick_setting").observe((LifecycleOwner) getContext(), new Observer<Object>() {
            @Override
            public void onChanged(Object msg) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        updateTitleColor();
        int sreenWight = DimenUtils.calcViewCardHeight(QuickSettingView2A.this);
        // Grid width is 60% of the card height from DimenUtils, e.g. 300 px gives 300 * 60 / 100 =
        // 180 px; integer division truncates, so 299 gives 179.
        sreenWight = sreenWight * 60 / 100;
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Without layout params the grid keeps the width it already has.
        if (layoutParams != null) {
            layoutParams.width = sreenWight;
            recyclerView.setLayoutParams(layoutParams);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Screen type 1 swaps the spacing to 5 dp between items and 10 dp between rows; any other
        // type uses 10 dp between items and 5 dp between rows.
        boolean isSideModel = (ScreenUtil.getContextScreenType(getContext()) == 1);
        int itemSpace = SizeUtils.dp2px((isSideModel) ? 5f : 10f);
        int rowSpace = SizeUtils.dp2px((isSideModel) ? 10f : 5f);
        recyclerView.addItemDecoration(new QuickSettingItemDecoration(itemSpace, rowSpace));
        adapter = new QuickSettingAdapter(context);
        adapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false); // 使得 RecyclerView 及其子元素不可聚焦
        // 关闭自动设置第一个或默认焦点
        recyclerView.setFocusedByDefault(false);
    }

    @Override
    public void applyCardStyle() {
        super.applyCardStyle();
        updateTitleColor();
        // Rebinding every tile lets the adapter redraw its icons for the new style.
        adapter.notifyDataSetChanged();
    }

    public final void updateTitleColor() {
        int currentMode = DayNightHelper.getInstance().resolveAutoMode();
        // Mode value 2 selects galdera_black_80 and any other mode selects
        // phone_car_progress_bar_color.
        titleView.setTextColor(getResources().getColor(
                currentMode == 2 ? R.color.galdera_black_80 : R.color.phone_car_progress_bar_color));
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_2A;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero height is ignored, so tiles are never sized from 0; for example h = 400 passes
        // 400 * 0.25 = 100 as the item height basis.
        if (h > 0 && adapter != null) {
            float targetRatio = 0.25f; // 目标高度大约是父布局的25%
            int calculatedHeight = (int) (h * targetRatio);

            // 通知适配器新建议的目标高度基准
            adapter.setItemHeight(calculatedHeight);
        }
    }

}
