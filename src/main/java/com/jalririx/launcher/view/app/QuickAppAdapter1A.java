/*
 * Adapter for a fixed row of three quick-launch slots, filled from the list given to setApps.
 * setGridSize stores the RecyclerView's usable size and rebinds every slot, and onBindViewHolder
 * then resizes each item to a third of that width. App slots forward item clicks to the icon and
 * route launches through StartAppHelper or openApp. Empty slots, at or past the list size, drop
 * every listener and the focus border, so a recycled holder keeps nothing from an app it showed
 * earlier.
 */
package com.jalririx.launcher.view.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.media.BitmapTintUtils;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.AppIconUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.map.wms.MapNavigationParams;
import com.jalririx.launcher.miuiembedding.EmbeddingNavigationParams;
import com.jalririx.launcher.navigationrouting.NavigationRouting;

import focus2.UcarFocusChangeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import car.ui.FocusDrawableUtil;

import animation.IconLoader;

import ui.widget.HintDialog;

import helper.StartAppHelper;
import helper.TrafficSafetyHelper;

import app.tracking.api.TrackManager;

public class QuickAppAdapter1A extends RecyclerView.Adapter<QuickAppAdapter1A.MyViewHolder> {
    public List<ApplicationInfo> apps;
    public Context context;
    public final SharedPreferences addedCategoryPrefs;
    public final IconLoader iconLoader;
    /**
     * Both sizes stay 0 until setGridSize runs; while either is 0, items keep their inflated size.
     */
    public CarThirdAppsManager configHelper;
    
    // 用于存储RecyclerView的可用尺寸，用于计算图标大小
    public int availableWidth = 0;
    public int availableHeight = 0;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public View container;
        public ImageView experienceView;
        public ImageView parkView;

        public MyViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.imageView);
            container = view.findViewById(R.id.container);
            experienceView = view.findViewById(R.id.layout_experience);
            parkView = view.findViewById(R.id.iv_park);
        }
    }

    public QuickAppAdapter1A(Context context) {
        this.context = context;
        configHelper = CarThirdAppsManager.getInstance();
        iconLoader = new IconLoader(context);
        addedCategoryPrefs = context.getSharedPreferences("ucar_experience_app_added_category", Context.MODE_PRIVATE);

    }

    @Override
    public int getItemCount() {
        // Always three slots; apps past index 2 are never shown.
        return 3;
    }

    /**
     * The map is sent in its HashMap string form, for example {APP_INFO=pkg version code is too
     * low}.
     */
    public final void trackEvent(@NonNull String eventName, @NonNull String appInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("APP_INFO", appInfo);
        TrackManager.getInstance().getTrack().onEventValue(eventName, params.toString());
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // 每个 item 的宽度为可用宽度的 1/3，高度不超过可用高度
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params != null && availableWidth > 0 && availableHeight > 0) {
            // For a 900 by 250 area, cellWidth is 300 and cellSize is 250, so each item is 300 by
            // 250; for 600 by 400 each item is a 200 by 200 square.
            int cellWidth = availableWidth / 3;
            // 高度取 cellWidth 和 availableHeight 的较小值
            int cellSize = Math.min(cellWidth, availableHeight);
            
            // A width under 3 makes cellWidth 0 after integer division, and resizing is skipped.
            if (cellWidth > 0 && cellSize > 0) {
                params.width = cellWidth;
                params.height = cellSize;
                holder.itemView.setLayoutParams(params);
            }
        }
        
        // The icon never takes focus itself; focus sits on itemView, whose click is forwarded to
        // the icon's listener below.
        holder.iconView.setFocusable(false);
        // Positions at or past the list size, or every position while apps is null, are bound as
        // empty slots in the else branch.
        if (apps != null && position < apps.size()) {
            holder.iconView.setClickable(true);
            if (configHelper.hasMirrorApp(apps.get(position).packageName)) {
                holder.experienceView.setVisibility(View.VISIBLE);
                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Mirror apps are started or offered through StartAppHelper, which also
                        // receives the added-category preferences.
                        StartAppHelper.showExperienceDialogOrStart(context, apps.get(position).packageName, view, addedCategoryPrefs);
                    }
                });
            } else {
                holder.experienceView.setVisibility(View.GONE);
                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener reads the apps field at click time, so the index is checked
                        // again against the current list.
                        if (position < apps.size()) {
                            // This store package is routed to the internal store fragment instead
                            // of going through openApp.
                            if ("com.xiaomi.market".equals(apps.get(position).packageName)) {
                                UCarFragmentManager.getInstance().jumpTo("com.miui.carlink.store", "source_from_home");
                            } else {
                                openApp(apps.get(position).packageName);
                            }
                        }
                    }
                });
            }

            // A bundled local icon resource is preferred; otherwise the icon is loaded through
            // iconLoader by package name.
            if (AppIconUtils.hasIcon(apps.get(position).packageName)) {
                holder.iconView.setImageResource(AppIconUtils.getLocalAppIconResId(apps.get(position).packageName));
            } else {
                iconLoader.loadIcon(holder.iconView, apps.get(position).packageName);
            }

            // The parking badge is shown for any app that TrafficSafetyHelper does not allow.
            if (TrafficSafetyHelper.getInstance().isAllowedApp(apps.get(position).packageName)) {
                holder.parkView.setVisibility(View.GONE);
            } else {
                holder.parkView.setVisibility(View.VISIBLE);
            }
            // 设置边框焦点，并且处理点击事件
            holder.itemView.setFocusable(true);
            holder.itemView.setOnClickListener(view -> {
                holder.iconView.performClick();
            });
            UcarFocusManager.setOnCenterKetEvent(holder.itemView);

            holder.itemView.setOnFocusChangeListener(new UcarFocusChangeListener() {
                @Override
                public void onFocusChanged(View v, boolean hasFocus) {
                    holder.itemView.setBackgroundResource(hasFocus ?
                            FocusDrawableUtil.getDockFocusBorderId() : 0);
                    // The focused item is scaled to 1.05 times its size and then restored when
                    // focus leaves.
                    FocusAnimatorHelper.animateFocusScale(holder.itemView, hasFocus, 1.05f);
                }
            });
        } else {
            // Holders are recycled, so without these resets a slot that once showed an app would
            // keep its click and focus handlers and its focus border.
            holder.itemView.setFocusable(false);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
            holder.itemView.setOnFocusChangeListener(null);
            holder.itemView.setBackgroundResource(0);
            holder.iconView.setOnClickListener(null);
            holder.iconView.setClickable(false);
            // User mode 3 selects empty_icon; every other mode uses the light variant.
            holder.iconView.setImageResource(DayNightHelper.getInstance().getUserMode() == 3 ?
                    R.drawable.empty_icon : R.drawable.empty_icon_light);
            holder.experienceView.setVisibility(View.GONE);
            holder.parkView.setVisibility(View.GONE);
        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quick_app_1a_icon_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Checks run in order and the first match wins: version too low, media app, one of the two map
     * packages, cast type 2, then a plain fragment jump.
     */
    public final void openApp(String packageName) {
        if (TaskUtils.isVersionTooLow(context, packageName)) {
            trackEvent("click", packageName + " version code is too low");
            showTooLowDialog(context, context.getResources().getString(R.string.open_app_version_too_low_title), context.getResources().getString(R.string.open_app_version_too_low_hint));
            return;
        }
        if (CarThirdAppsManager.getInstance().containsPackageOfType("media_app", packageName)) {
            BitmapTintUtils.startApp(context, packageName, "source_from_apps", INavigationRouting.NavigationFrom.FROM_APP_PAGE_LIST);
        } else if ("com.autonavi.minimap".equals(packageName)
                   || "com.baidu.BaiduMap".equals(packageName)) {
            // Map apps are routed to the big-map display, then the home card fragment is shown.
            NavigationRouting.getInstance().go(new MapNavigationParams(packageName, IDisplayStackManager.MyDisplayType.BIG_MAP, INavigationRouting.NavigationFrom.FROM_APP_PAGE_LIST, false));
            UCarFragmentManager.getInstance().jumpTo("home_card_v2_fragment");
        } else if (CarThirdAppsManager.getNormalInstance().hasCastType(packageName, 2)) {
            NavigationRouting.getInstance().go(new EmbeddingNavigationParams(packageName, IDisplayStackManager.MyDisplayType.EMBEDDING_APP, INavigationRouting.NavigationFrom.FROM_APP_PAGE_LIST));
        } else {
            UCarFragmentManager.getInstance().jumpTo(packageName, "source_from_home");
        }
    }

    public void setApps(List<ApplicationInfo> appList) {
        this.apps = appList;
    }
    
    /**
     * 设置可用宽度和高度，用于计算图标大小
     */
    public void setGridSize(int totalWidth, int totalHeight) {
        this.availableWidth = totalWidth;
        this.availableHeight = totalHeight;
        notifyDataSetChanged();
    }

    /**
     * Shows only the hint text through HintDialog; a null context returns without showing
     * anything.
     */
    public final void showTooLowDialog(Context context, String title, String hint) {
        if (context == null) {
            return;
        }
        HintDialog.createAndShow(context, hint, 2039, null);
    }

}
