/*
 * Adapter for a fixed grid of four quick-launch slots, filled from the list given to setApps.
 * Slots past the end of that list are bound as unfocusable placeholders. Each app slot forwards
 * focus-border clicks to its icon. The icon click either goes through StartAppHelper for mirror
 * apps or goes to openApp, which picks a launch route by package category. The width passed to
 * setParentWidth is applied only when view holders are created, so it must be set before the
 * RecyclerView creates them.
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

public class QuickAppAdapter extends RecyclerView.Adapter<QuickAppAdapter.MyViewHolder> {
    /**
     * May be null or shorter than the slot count; onBindViewHolder treats any position at or past
     * its size as an empty slot.
     */
    public List<ApplicationInfo> apps;
    public Context context;
    /**
     * Private preferences handed to StartAppHelper when a mirror app is clicked.
     */
    public final SharedPreferences addedCategoryPrefs;
    public final IconLoader iconLoader;
    public CarThirdAppsManager configHelper;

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

    public QuickAppAdapter(Context context) {
        this.context = context;
        configHelper = CarThirdAppsManager.getInstance();
        iconLoader = new IconLoader(context);
        addedCategoryPrefs = context.getSharedPreferences("ucar_experience_app_added_category", Context.MODE_PRIVATE);

    }

    @Override
    public int getItemCount() {
        // Always four slots, whatever the list size; apps past index 3 are never shown.
        return 4;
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
        // The icon never takes focus itself; focus sits on itemView, whose click is forwarded to
        // the icon's listener further down.
        holder.iconView.setFocusable(false);
        if (apps != null && position < apps.size()) {
            holder.iconView.setClickable(true);
            if (configHelper.hasMirrorApp(apps.get(position).packageName)) {
                holder.experienceView.setVisibility(View.VISIBLE);
                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener reads the apps field at click time, so the index is checked
                        // again in case setApps swapped in a shorter list after binding.
                        if (position < apps.size()) {
                            StartAppHelper.showExperienceDialogOrStart(context, apps.get(position).packageName, view, addedCategoryPrefs);
                        }
                    }
                });
            } else {
                holder.experienceView.setVisibility(View.GONE);
                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
            // Routing itemView clicks through performClick keeps a single click path for focus-key
            // and touch input.
            holder.itemView.setOnClickListener(view -> {
                holder.iconView.performClick();
            });
            UcarFocusManager.setOnCenterKetEvent(holder.itemView);

            // The focus border is set while focused and removed with resource 0 when focus is
            // lost.
            holder.itemView.setOnFocusChangeListener(new UcarFocusChangeListener() {
                @Override
                public void onFocusChanged(View v, boolean hasFocus) {
                    holder.itemView.setBackgroundResource(hasFocus ?
                            FocusDrawableUtil.getDockFocusBorderId() : 0);
                    FocusAnimatorHelper.animateFocus(holder.itemView, hasFocus);
                }
            });
        } else {
            holder.itemView.setFocusable(false);
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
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
                .inflate(R.layout.quick_app_icon_layout, parent, false);
        // A width of 0 means setParentWidth has not run yet, and the inflated width is kept; with
        // 600 each holder becomes 300 wide.
        if (parentWidth > 0) {
            // Two columns share the card's width.
            itemView.getLayoutParams().width = parentWidth / 2;
        }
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
            // Media apps are started through BitmapTintUtils with the app-list source tag.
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

    /**
     * Read only in onCreateViewHolder; holders that already exist keep their old width.
     */
    public int parentWidth;

    public void setParentWidth(int width) {
        parentWidth = width;
    }

    public void setApps(List<ApplicationInfo> appList) {
        this.apps = appList;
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
