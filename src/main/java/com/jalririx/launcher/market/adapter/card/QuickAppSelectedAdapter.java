/*
 * Shows the apps currently in the dock; tapping one asks AppViewModel to remove it from the dock.
 * Each row takes its icon from a bundled resource when AppIconUtils has one, and otherwise from
 * IconLoader. It shows an experience badge when CarThirdAppsManager reports a mirror app, and a
 * park icon when TrafficSafetyHelper does not allow the package. The list arrives through setApps
 * and is reordered in place by moveApp, which then passes the view model's dock list back to
 * setDockApps. Item and badge sizes depend on the screen type and screen code read when each
 * holder is created.
 */
package com.jalririx.launcher.market.adapter.card;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.jalririx.common.utils.AppIconUtils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.viewmodel.AppViewModel;

import java.util.ArrayList;
import java.util.List;

import animation.FocusStyleHelper;
import animation.IconLoader;

import helper.TrafficSafetyHelper;

public class QuickAppSelectedAdapter extends RecyclerView.Adapter<QuickAppSelectedAdapter.MyViewHolder> {

    private Context context;
    private List<ApplicationInfo> apps;
    private final IconLoader iconLoader;
    private AppViewModel viewModel;
    /**
     * Singleton looked up once and queried on every bind for mirror-app status.
     */
    private CarThirdAppsManager prefs;

    public QuickAppSelectedAdapter(Context context, AppViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
        iconLoader = new IconLoader(context);
        prefs = CarThirdAppsManager.getInstance();
    }

    /**
     * All sizing happens once per holder, not per bind, so a later window size change only affects
     * holders created afterwards.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, badge, experienceBadge, parkIcon;
        View iconFrame;
        FrameLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            iconFrame = itemView.findViewById(R.id.icon_frame);
            imageView = itemView.findViewById(R.id.imageView);
            container = itemView.findViewById(R.id.container);
            badge = itemView.findViewById(R.id.badge);
            experienceBadge = itemView.findViewById(R.id.layout_experience);
            parkIcon = itemView.findViewById(R.id.iv_park);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iconFrame.getLayoutParams();
            int screenHeight = ScreenUtil.getWindowHeight(imageView.getContext());
            // One percent of the window height, using integer division: 720 px gives 7 px and 1080
            // px gives 10 px.
            int margin = screenHeight * 1 / 100;
            layoutParams.setMargins(margin, margin, margin, margin);
            iconFrame.setLayoutParams(layoutParams);
            // Screen type 1 uses the smallest percentages: 10 for the container and 3 for each
            // badge, passed with the window height to setSquareSizeByPercent.
            if (1 == ScreenUtil.getContextScreenType(itemView.getContext())) {
                ScreenUtil.setSquareSizeByPercent(container, ScreenUtil.getWindowHeight(imageView.getContext()), 10, true);
                ScreenUtil.setSquareSizeByPercent(badge, ScreenUtil.getWindowHeight(imageView.getContext()), 3, true);
                ScreenUtil.setSquareSizeByPercent(experienceBadge, ScreenUtil.getWindowHeight(imageView.getContext()), 3, true);
                ScreenUtil.setSquareSizeByPercent(parkIcon, ScreenUtil.getWindowHeight(imageView.getContext()), 3, true);
            } else if (ScreenUtil.getScreenCode(imageView.getContext()) != 3
                    && ScreenUtil.getScreenCode(imageView.getContext()) != 5) {
                // Screen codes other than 3 or 5 use 13 for the container, or 16 for screen code
                // 6, and 4 for the badges.
                ScreenUtil.setSquareSizeByPercent(container, ScreenUtil.getWindowHeight(imageView.getContext()),
                        6 == ScreenUtil.getScreenCode(imageView.getContext()) ? 16 : 13, true);
                ScreenUtil.setSquareSizeByPercent(badge, ScreenUtil.getWindowHeight(imageView.getContext()), 4, true);
                ScreenUtil.setSquareSizeByPercent(experienceBadge, ScreenUtil.getWindowHeight(imageView.getContext()), 4, true);
                ScreenUtil.setSquareSizeByPercent(parkIcon, ScreenUtil.getWindowHeight(imageView.getContext()), 4, true);
            } else {
                // Screen codes 3 and 5, when the screen type is not 1, use the largest values: 17
                // for the container and 5 for the badges.
                ScreenUtil.setSquareSizeByPercent(container, ScreenUtil.getWindowHeight(imageView.getContext()), 17, true);
                ScreenUtil.setSquareSizeByPercent(badge, ScreenUtil.getWindowHeight(imageView.getContext()), 5, true);
                ScreenUtil.setSquareSizeByPercent(experienceBadge, ScreenUtil.getWindowHeight(imageView.getContext()), 5, true);
                ScreenUtil.setSquareSizeByPercent(parkIcon, ScreenUtil.getWindowHeight(imageView.getContext()), 5, true);
            }
        }
    }

    @Override
    public int getItemCount() {
        // setApps may not have run yet; the count goes through CollectionUtils.c rather than apps.size().
        return CollectionUtils.size(apps);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // apps must be set before any bind. Each badge and the park icon are set in both branches
        // because holders are recycled and may carry a previous app's state.
        ApplicationInfo app = apps.get(position);
        if (prefs.hasMirrorApp(app.packageName)){
            holder.experienceBadge.setVisibility(View.VISIBLE);
        }else {
            holder.experienceBadge.setVisibility(View.GONE);
        }
        // A bundled icon takes priority; IconLoader handles only packages without one.
        if (AppIconUtils.hasIcon(app.packageName)){
            holder.imageView.setImageResource(AppIconUtils.getLocalAppIconResId(app.packageName));
        }else{
            iconLoader.loadIcon(holder.imageView, app.packageName);
        }
        if (TrafficSafetyHelper.getInstance().isAllowedApp(app.packageName)) {
            holder.parkIcon.setVisibility(View.GONE);
        } else {
            holder.parkIcon.setVisibility(View.VISIBLE);
        }
        // The listener reads the position and the list at click time, so after moves it acts on
        // the app now in that slot. A holder no longer tied to the data gets NO_POSITION, and the
        // click is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取当前view对应的应用信息
                int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                ApplicationInfo application = apps.get(position);
                viewModel.removeFromDock(application);
            }
        });
        FocusStyleHelper.bindFocusStyle(holder, app.packageName);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_quick_app_selected_layout, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Shifts rather than swaps: moving 0 to 2 in [A, B, C] gives [B, C, A].
     */
    public void moveApp(int fromPosition, int toPosition) {
        // 获取要移动的应用
        ApplicationInfo appToMove = apps.remove(fromPosition);
        // 将该应用添加到新的索引位置
        apps.add(toPosition, appToMove);
        // 通知适配器数据已改变
        notifyItemMoved(fromPosition, toPosition);
        // Re-publishes whatever list the dock LiveData holds; the cast requires that value to be
        // an ArrayList.
        AppViewModel.setDockApps((ArrayList<ApplicationInfo>) AppViewModel.getDockApps().getValue());
    }

    /**
     * Keeps the reference and does not notify, so the caller must refresh the adapter after
     * setting a new list.
     */
    public void setApps(List<ApplicationInfo> apps) {
        this.apps = apps;
    }
}
