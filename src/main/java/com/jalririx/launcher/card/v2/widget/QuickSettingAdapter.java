/*
 * Feeds a fixed four-cell grid of quick toggles: position 0 is light mode, 1 auto cruise, 2
 * full-screen map and 3 dock placement. onBindViewHolder sizes each icon to itemHeight and hands
 * the cell to a bind method. That method picks the icon and label color from the resolved
 * day/night mode, where 2 selects the light-style resources, and sets a click handler. Handlers
 * pass through one shared ClickThrottle tag, flip the stored setting in MapConfigManager,
 * DayNightHelper or ScreenUtil, and redraw the tapped icon. Day/night and dock changes also post a
 * LiveEventBus event for other listeners.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ClickThrottle;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.utils.DialogUtil;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.map.MapConfigManager;

import app.display2.TextSizeUtils;

import focus2.UcarFocusChangeListener;

import java.util.function.Consumer;
import java.util.function.Supplier;

import car.ui.FocusDrawableUtil;

import animation.PreferenceUtil;

import miuix.animation.Folme;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class QuickSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every throttled item uses this tag, not only the dock, so a tap on any toggle counts against
     * all of them.
     */
    private static final String DOCK_ACTION_TAG = "resetDockView";
    /**
     * Interval in milliseconds, passed to ClickThrottle together with the tag.
     */
    private static final long DOCK_ACTION_INTERVAL = 2000;
    public Context context;
    public RecyclerView recyclerView;
    /**
     * Zero means no height is forced and icons keep their layout height.
     */
    public int itemHeight = 0;

    public QuickSettingAdapter(Context context) {
        this.context = context;
    }

    // 提供设置item高度的方法，方便外部调用
    public void setItemHeight(int height) {
        // A repeated call with the same height is ignored, so it causes no rebinding.
        if (itemHeight != height) {
            itemHeight = height;
            // 当高度变化时刷新整个列表
            if (recyclerView != null) {
                // Posting defers the full refresh until after any layout pass in progress. Without
                // a stored RecyclerView, the new height only takes effect on later binds.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    // 保存recyclerView引用的方法
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.quick_setting_2a_icon_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseViewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) baseViewHolder;
        // Read once per bind and captured by the click handlers below, so icon updates after a tap
        // use the mode from the last bind.
        int userMode = DayNightHelper.getInstance().resolveAutoMode();

        // 确保所有子项都设置相同的高度
        if (itemHeight > 0) {
            // Only the icon's height is forced, not the height of the whole cell.
            ViewGroup.LayoutParams layoutParams = MyViewHolder.getIcon(holder).getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = itemHeight;
                MyViewHolder.getIcon(holder).setLayoutParams(layoutParams);
            }
        }

        // The position alone decides which toggle a cell shows, and getItemCount fixes the count
        // at four.
        switch (position) {
            case 0:
                bindLightItem(holder, baseViewHolder, userMode);
                break;
            case 1:
                bindCruiseItem(holder, baseViewHolder, userMode);
                break;
            case 2:
                bindFullMapItem(holder, baseViewHolder, userMode);
                break;
            case 3:
                bindDockItem(holder, baseViewHolder, userMode);
                break;
            default:
                break;
        }
    }

    public final void bindFullMapItem(MyViewHolder holder, RecyclerView.ViewHolder baseViewHolder, int userMode) {
        boolean isFullMapEnabled = MapConfigManager.getInstance().isFullMapEnabled();
        // When full map is enabled the selected icon shows in any mode. Otherwise mode 2 picks the
        // plain icon and any other mode the dark variant.
        MyViewHolder.getIcon(holder).setImageResource(isFullMapEnabled
                ? R.drawable.quick_setting_map_select
                : (userMode == 2
                ? R.drawable.quick_setting_map
                : R.drawable.quick_setting_map_dark));
        MyViewHolder.getLabel(holder).setText("全屏地图");
        MyViewHolder.getLabel(holder).setTextColor(holder.itemView.getResources().getColor(
                userMode == 2 ? R.color.galdera_black_80 : R.color.phone_car_progress_bar_color));
        baseViewHolder.itemView.setOnClickListener(it -> onFullMapClick(holder, userMode, it));
    }

    public final void bindDockItem(MyViewHolder holder, RecyclerView.ViewHolder baseViewHolder, int userMode) {
        boolean isUnderDock = MapConfigManager.getInstance().isBottomDocker();
        // Reversed from the other toggles: a bottom dock shows the plain or dark icon, and the
        // selected icon means the dock sits at the side.
        MyViewHolder.getIcon(holder).setImageResource(isUnderDock
                ? (userMode == 2
                ? R.drawable.quick_setting_dock
                : R.drawable.quick_setting_dock_dark)
                : R.drawable.quick_setting_dock_select);
        MyViewHolder.getLabel(holder).setText("Dock栏");
        MyViewHolder.getLabel(holder).setTextColor(holder.itemView.getResources().getColor(
                userMode == 2 ? R.color.galdera_black_80 : R.color.phone_car_progress_bar_color));
        baseViewHolder.itemView.setOnClickListener(it -> onDockClick(holder, it));
    }

    public final void bindCruiseItem(MyViewHolder holder, RecyclerView.ViewHolder baseViewHolder, int userMode) {
        boolean isCruise = MapConfigManager.getInstance().isAutoCruseEnabled();
        MyViewHolder.getIcon(holder).setImageResource(isCruise
                ? R.drawable.quick_setting_cruise_select
                : (userMode == 2
                ? R.drawable.quick_setting_cruise
                : R.drawable.quick_setting_cruise_dark));
        MyViewHolder.getLabel(holder).setText("自动巡航");
        MyViewHolder.getLabel(holder).setTextColor(holder.itemView.getResources().getColor(
                userMode == 2 ? R.color.galdera_black_80 : R.color.phone_car_progress_bar_color));
        baseViewHolder.itemView.setOnClickListener(it -> onCruiseClick(holder, userMode, it));
    }

    public final void bindLightItem(MyViewHolder holder, RecyclerView.ViewHolder baseViewHolder, int userMode) {
        // The light item's icon shows as selected exactly when the mode is 2.
        MyViewHolder.getIcon(holder).setImageResource(userMode == 2
                ? R.drawable.quick_setting_light_select
                : R.drawable.quick_setting_light);
        MyViewHolder.getLabel(holder).setText("浅色模式");
        MyViewHolder.getLabel(holder).setTextColor(holder.itemView.getResources().getColor(
                userMode == 2 ? R.color.galdera_black_80 : R.color.phone_car_progress_bar_color));
        baseViewHolder.itemView.setOnClickListener(it -> onDayNightClick(holder, it));
    }

    /**
     * The throttle check happens inside toggleDockPosition, because one branch there shows a hint
     * without using up a throttle slot.
     */
    private void onDockClick(MyViewHolder holder, View view) {
        toggleDockPosition(holder);
    }

    private void onCruiseClick(MyViewHolder holder, int userMode, View view) {
        // 检查点击是否被时间间隔限制
        if (!checkClickAllowed()) {
            return;
        }

        toggleSetting(MapConfigManager.getInstance()::isAutoCruseEnabled, MapConfigManager.getInstance()::setAutoCruseEnabled, isOpen -> {
            updateCruiseIcon(holder, userMode, isOpen);
        });
    }

    private void onDayNightClick(MyViewHolder holder, View view) {
        // 检查点击是否被时间间隔限制
        if (!checkClickAllowed()) {
            return;
        }
        // Flips between 2 and 3: a resolved mode of 2 becomes 3, and any other resolved mode
        // becomes 2. The choice is saved under "day_night_mode" before it is applied.
        int dayNightMode = DayNightHelper.getInstance().resolveAutoMode() == 2
                ? 3
                : 2;
        PreferenceUtil.setSettingInt("day_night_mode", dayNightMode);
        DayNightHelper.getInstance().applyMode(dayNightMode);
        // Only this icon is redrawn here; the labels keep their colors until the cells are bound
        // again.
        MyViewHolder.getIcon(holder).setImageResource(dayNightMode == 2
                ? R.drawable.quick_setting_light_select
                : R.drawable.quick_setting_light);

        // Broadcasts the switch through LiveEventBus so that other listeners can restyle themselves.
        LiveEventBus.get("action_day_night_switch")
                .post("action_day_night_switch");
    }

    private void onFullMapClick(MyViewHolder holder, int userMode, View view) {
        // 检查点击是否被时间间隔限制
        if (!checkClickAllowed()) {
            return;
        }

        toggleSetting(MapConfigManager.getInstance()::isFullMapEnabled, MapConfigManager.getInstance()::setFullMap, isOpen -> updateFullMapIcon(holder, userMode, isOpen));
    }

    // 切换开关状态并更新视图
    public final void toggleSetting(Supplier<Boolean> stateProvider, Consumer<Boolean> stateSetter, Consumer<Boolean> updateIcon) {
        // Reads the stored state, inverts it, writes it back and passes the new value to the icon
        // updater. For example, with full map on, setFullMap(false) runs and the icon falls back
        // to the plain or dark map icon.
        boolean isOpen = !stateProvider.get();
        stateSetter.accept(isOpen);
        updateIcon.accept(isOpen);
    }

    /**
     * Static because it touches only the holder; the mode passed in is the one captured at bind
     * time.
     */
    public static void updateFullMapIcon(MyViewHolder holder, int userMode, Boolean isOpen) {
        MyViewHolder.getIcon(holder).setImageResource(isOpen
                ? R.drawable.quick_setting_map_select
                : (userMode == 2
                ? R.drawable.quick_setting_map
                : R.drawable.quick_setting_map_dark));
    }

    public static void updateCruiseIcon(MyViewHolder holder, int userMode, Boolean isOpen) {
        MyViewHolder.getIcon(holder).setImageResource(isOpen
                ? R.drawable.quick_setting_cruise_select
                : (userMode == 2
                ? R.drawable.quick_setting_cruise
                : R.drawable.quick_setting_cruise_dark));
    }

    /**
     * Shows a short toast and returns false while the shared tag is still blocked by
     * ClickThrottle, and every caller stops on false.
     */
    public final boolean checkClickAllowed() {
        if (!ClickThrottle.getInstance().allowAction(DOCK_ACTION_TAG, DOCK_ACTION_INTERVAL)) {
            ToastUtils.showToastRes(context, R.string.dock_quick_filter_hint, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * true moves the dock to the bottom (Gravity.BOTTOM) and false to the side (Gravity.START).
     * The same flag goes to ScreenUtil.setSideMode and is posted as the payload of
     * "action_switch_dock_position". Unlike the other toggles, the icon here uses a freshly
     * resolved mode rather than the bind-time one.
     */
    public final void setDockPosition(boolean isUnderDock, MyViewHolder holder) {
        ScreenUtil.setSideMode(isUnderDock);
        int userMode = DayNightHelper.getInstance().resolveAutoMode();
        MyViewHolder.getIcon(holder).setImageResource(isUnderDock
                ? (userMode == 2
                ? R.drawable.quick_setting_dock
                : R.drawable.quick_setting_dock_dark)
                : R.drawable.quick_setting_dock_select);

        int dockerGravity = isUnderDock ? Gravity.BOTTOM : Gravity.START;
        MapConfigManager.getInstance().setDockerGravity(dockerGravity);
        LiveEventBus.get("action_switch_dock_position").post(isUnderDock);
    }

    public final void toggleDockPosition(MyViewHolder holder) {
        // On screen type 1, a move from the bottom to the side is refused: a long hint is shown
        // instead and no throttle check runs. A move back to the bottom only needs the throttle
        // check to pass.
        if (MapConfigManager.getInstance().isBottomDocker()) {
            if (ScreenUtil.getContextScreenType(context) == 1) {
                DialogUtil.showMessage(context, R.string.dock_left_move_hint, Toast.LENGTH_LONG);
            } else {
                if (!checkClickAllowed()) {
                    return;
                }
                setDockPosition(false, holder);
            }
        } else {
            if (!checkClickAllowed()) {
                return;
            }
            setDockPosition(true, holder);
        }
    }

    @Override
    public int getItemCount() {
        return 4;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;
        public View container;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imageView);
            label = itemView.findViewById(R.id.textView);
            container = itemView.findViewById(R.id.container);

            // On screen code 6 the label text is scaled to 12 through TextSizeUtils.
            if (ScreenUtil.getScreenCode(itemView.getContext()) == 6) {
                TextSizeUtils.setScaledTextSize(12, label);
            }

            // Touch feedback, center key handling, a focus highlight with corner radius 20 and a
            // 1.2 focus scale are set once per holder, so they survive rebinding.
            Folme.use(itemView).touch().handleTouchOf(itemView);

            UcarFocusManager.setOnCenterKetEvent(itemView);
            itemView.setBackground(FocusDrawableUtil.createFocusDrawable(itemView.getContext(),
                    20.0f));
            itemView.setOnFocusChangeListener(new UcarFocusChangeListener() {
                @Override
                public void onFocusChanged(View view, boolean hasFocus) {
                    FocusAnimatorHelper.animateFocusScale(view, hasFocus, 1.2f);
                }
            });
        }

        /**
         * Static accessors for the holder's icon and label fields, used by the bind and update
         * methods.
         */
        public static ImageView getIcon(MyViewHolder holder) {
            return holder.icon;
        }

        public static TextView getLabel(MyViewHolder holder) {
            return holder.label;
        }
    }
}
