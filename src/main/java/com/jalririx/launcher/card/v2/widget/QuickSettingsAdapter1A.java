/*
 * Supplies three fixed quick-setting tiles: day/night at position 0, auto-cruise at 1 and full map
 * at 2. Each tile is one icon whose drawable reflects the current state. Binding reads that state
 * from DayNightHelper and MapConfigManager. A click must first pass a shared 2-second throttle; it
 * then flips the state in that source and swaps the icon on the clicked holder directly instead of
 * rebinding. The day/night click also persists the new mode and posts "action_day_night_switch"
 * for other listeners.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import car.ui.FocusDrawableUtil;

import com.jeremyliao.liveeventbus.LiveEventBus;

import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.ClickThrottle;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.map.MapConfigManager;

import focus2.UcarFocusChangeListener;

import miuix.animation.Folme;

import animation.PreferenceUtil;

public class QuickSettingsAdapter1A extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;

    public QuickSettingsAdapter1A(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count is fixed and must stay in step with the three cases handled in
        // onBindViewHolder.
        return 3; // 地图、巡航、日夜切换
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quick_settings_icon_1a, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The mode is resolved once per bind and handed to the item binder, so every icon choice
        // in that bind uses the same value.
        final int dayNightMode = DayNightHelper.getInstance().resolveAutoMode();
        switch (position) {
            case 0:
                bindDayNightItem(viewHolder, dayNightMode);
                break;
            case 1:
                bindCruiseItem(viewHolder, dayNightMode);
                break;
            case 2:
                bindMapItem(viewHolder, dayNightMode);
                break;
        }
    }

    public final void bindDayNightItem(ViewHolder holder, int dayNightMode) {
        final boolean isDay = dayNightMode == 2;
        // Mode value 2 shows quick_setting_light_select; any other mode shows quick_setting_light.
        holder.icon.setImageResource(isDay ? R.drawable.quick_setting_light_select : R.drawable.quick_setting_light);

        // The lambda captures this holder; because RecyclerView reuses holders, each rebind
        // replaces the listener.
        holder.itemView.setOnClickListener(v -> onDayNightClick(holder, v));
    }

    private void onDayNightClick(ViewHolder holder, View v) {
        if (!checkClickInterval()) {
            return;
        }
        // The mode toggles between 2 and 3: a resolved 2 goes to 3, and any other resolved mode, 3
        // included, goes to 2.
        int targetMode =
            DayNightHelper.getInstance().resolveAutoMode() == 2 ? 3
                : 2;

        // 更新数据源
        PreferenceUtil.setSettingInt("day_night_mode", targetMode);
        // The icon below is chosen from targetMode rather than re-resolved, so it shows the mode
        // that was just applied.
        DayNightHelper.getInstance().applyMode(targetMode);

        // 直接更新当前ViewHolder的UI状态
        holder.icon.setImageResource(
            targetMode == 2 ? R.drawable.quick_setting_light_select
                : R.drawable.quick_setting_light);
        // Only this holder's icon changes here; the map and cruise tiles keep their mode-dependent
        // icons until they are rebound.
        LiveEventBus.get("action_day_night_switch")
            .post("action_day_night_switch");
    }

    public final void bindMapItem(ViewHolder holder, int dayNightMode) {
        boolean isOpen = MapConfigManager.getInstance().isFullMapEnabled();
        final boolean isDay = dayNightMode == 2;
        // When the feature is enabled, the select icon shows in every mode; when it is disabled,
        // mode 2 picks the plain icon and other modes the dark one.
        holder.icon.setImageResource(isOpen ? R.drawable.quick_setting_map_select
            : (isDay ? R.drawable.quick_setting_map : R.drawable.quick_setting_map_dark));
        holder.itemView.setOnClickListener(v -> onMapClick(holder, v));
    }

    private void onMapClick(ViewHolder holder, View v) {
        if (!checkClickInterval()) {
            return;
        }
        // The next state is read again at click time rather than taken from the bound value, so a
        // change made elsewhere since binding is respected.
        boolean nextState = !MapConfigManager.getInstance().isFullMapEnabled();
        // 更新数据源
        MapConfigManager.getInstance().setFullMap(nextState);

        // 直接更新当前ViewHolder的UI状态
        int dayNightMode = DayNightHelper.getInstance().resolveAutoMode();
        final boolean isDay = dayNightMode == 2;
        holder.icon.setImageResource(nextState ? R.drawable.quick_setting_map_select
            : (isDay ? R.drawable.quick_setting_map : R.drawable.quick_setting_map_dark));
    }

    public final void bindCruiseItem(ViewHolder holder, int dayNightMode) {
        boolean isOpen = MapConfigManager.getInstance().isAutoCruseEnabled();
        final boolean isDay = dayNightMode == 2;
        holder.icon.setImageResource(isOpen ? R.drawable.quick_setting_cruise_select
            : (isDay ? R.drawable.quick_setting_cruise : R.drawable.quick_setting_cruise_dark));
        holder.itemView.setOnClickListener(v -> onCruiseClick(holder, v));
    }

    private void onCruiseClick(ViewHolder holder, View v) {
        if (!checkClickInterval()) {
            return;
        }
        boolean nextState = !MapConfigManager.getInstance().isAutoCruseEnabled();
        // 更新数据源
        MapConfigManager.getInstance().setAutoCruseEnabled(nextState);
        // 直接更新当前ViewHolder的UI状态
        final int dayNightMode = DayNightHelper.getInstance().resolveAutoMode();
        final boolean isDay = dayNightMode == 2;
        holder.icon.setImageResource(nextState ? R.drawable.quick_setting_cruise_select
            : (isDay ? R.drawable.quick_setting_cruise : R.drawable.quick_setting_cruise_dark));
    }

    /**
     * Everything set up here is done once when the holder is created and survives reuse: touch
     * feedback, center-key handling, a focus background with corner radius 20, and a 1.2x scale
     * animation while the tile is focused.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.quick_setting_image);
            //默认交互状态
            Folme.use(itemView).touch().handleTouchOf(itemView);
            UcarFocusManager.setOnCenterKetEvent(itemView);
            //焦点背景
            Drawable drawable = FocusDrawableUtil.createFocusDrawable(itemView.getContext(), 20.0F);
            itemView.setBackground(drawable);
            itemView.setOnFocusChangeListener(new UcarFocusChangeListener() {
                @Override
                public void onFocusChanged(View itemView, boolean hasFocus) {
                    FocusAnimatorHelper.animateFocusScale(itemView, hasFocus, 1.2f);
                }
            });
        }
    }


    public final boolean checkClickInterval() {
        // All three tiles use the same "resetDockView" key with a 2000 ms window, so they share
        // one throttle. When ClickThrottle refuses the action, a hint toast is shown and the click
        // is dropped.
        if (!ClickThrottle.getInstance()
            .allowAction("resetDockView", 2000L)) {
            ToastUtils.showToastRes(context, R.string.dock_quick_filter_hint, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

}
