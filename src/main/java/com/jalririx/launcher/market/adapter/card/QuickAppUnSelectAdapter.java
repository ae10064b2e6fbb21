/*
 * Shows the apps that are not yet in the dock as a grid and adds an app to the dock, through the
 * view model, when its cell is tapped. setApps supplies the list, and the RecyclerView then
 * creates holders and binds one per app. Each holder sizes its frame, container and badges once,
 * from the window height and the screen type. Each bind sets the icon, a cleaned label, and the
 * visibility of two badges for that package, then attaches the click and focus behaviour.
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

import com.jalririx.common.utils.AppIconUtils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.viewmodel.AppViewModel;

import java.util.List;

import animation.FocusStyleHelper;
import animation.IconLoader;
import animation.ThemeStyler;

import helper.TrafficSafetyHelper;

public class QuickAppUnSelectAdapter extends RecyclerView.Adapter<QuickAppUnSelectAdapter.MyViewHolder> {

    /**
     * Created once per adapter and used only for packages that have no bundled icon resource.
     */
    public final IconLoader iconLoader;

    public QuickAppUnSelectAdapter(Context context, AppViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;

        iconLoader = new IconLoader(context);
        // The CarThirdAppsManager singleton, asked on every bind whether a package has a mirror
        // app.
        settings = CarThirdAppsManager.getInstance();
    }

    public Context context;
    /**
     * Null until setApps is called; getItemCount treats null and empty the same and reports 0.
     */
    public List<ApplicationInfo> apps;
    public AppViewModel viewModel;
    public CarThirdAppsManager settings;

    @Override
    public int getItemCount() {
        if (apps == null || apps.isEmpty()) {
            return 0;
        }
        return apps.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        ApplicationInfo appItem = apps.get(position);
        // Both branches set visibility because holders are recycled, so a badge left visible from
        // an earlier package has to be hidden again.
        if (settings.hasMirrorApp(appItem.packageName)) {
            holder.getExperienceIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getExperienceIcon().setVisibility(View.GONE);
        }

        // A bundled icon resource for the package is used first; only when none exists is the icon
        // loaded through iconLoader.
        if (AppIconUtils.hasIcon(appItem.packageName)) {
            holder.getIcon().setImageResource(AppIconUtils.getLocalAppIconResId(appItem.packageName));
        } else {
            iconLoader.loadIcon(holder.getIcon(), appItem.packageName);
        }
        String value = TaskUtils.getAppLabel(context, appItem.packageName);
        if (value != null) {
            // Non-breaking spaces are turned into ordinary spaces so that trim can strip them.
            // When the label is null, the text is cleared so a recycled holder's old label is
            // not shown.
            value = value.replaceAll("\\u00A0", " ").trim();
            holder.packageNameView.setText(value);
        } else {
            holder.packageNameView.setText("");
        }
        ThemeStyler.applyLeftIcon(context, holder.packageNameView);
        // Only screen codes 4, 1 and 6 resize the label text; every other code keeps the size from
        // the layout.
        if (ScreenUtil.getScreenCode(context) == 4
                || ScreenUtil.getScreenCode(context) == 1
                || ScreenUtil.getScreenCode(context) == 6) {
            holder.packageNameView.adjustTextSizeForDevice(context, true);
        }

        // The park badge is the inverse of the traffic-safety check: it is hidden when the package
        // is allowed and shown when it is not.
        if (TrafficSafetyHelper.getInstance().isAllowedApp(appItem.packageName)) {
            holder.getParkIcon().setVisibility(View.GONE);
        } else {
            holder.getParkIcon().setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is used to look up the app again when the
                // cell is tapped, and that app is passed to the view model to be added to the
                // dock.
                ApplicationInfo applicationInfo = apps.get(position);
                viewModel.addToDock(applicationInfo);
            }
        });
        FocusStyleHelper.bindFocusStyle(holder,appItem.packageName);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_quick_app_unselected_layout, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Stores the list reference and calls no notify method, so the caller must notify the adapter
     * to refresh.
     */
    public void setApps(List<ApplicationInfo> apps) {
        this.apps = apps;
    }

    /**
     * Looks up the cell's views once and sizes them when the holder is created, so binding only
     * changes content and visibility.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        public ImageView icon;
        public FrameLayout container;
        public FrameLayout iconFrame;
        public ImageView badge;
        public ImageView experienceIcon;
        public ATScaleTextView packageNameView;
        public ImageView parkIcon;

        public MyViewHolder(View view){
            super(view);
            this.icon = view.findViewById(R.id.imageView);
            this.container = view.findViewById(R.id.container);
            this.badge = view.findViewById(R.id.badge);
            this.experienceIcon = view.findViewById(R.id.layout_experience);
            this.iconFrame = view.findViewById(R.id.icon_frame);
            this.packageNameView = view.findViewById(R.id.package_name);
            this.parkIcon = view.findViewById(R.id.iv_park);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iconFrame.getLayoutParams();
            // Every side gets a margin of 1% of the window height, rounded down by integer
            // division: a height of 720 gives 720 * 1 / 100 = 7 px.
            layoutParams.setMargins((ScreenUtil.getWindowHeight(icon.getContext()) * 1) / 100,
                    (ScreenUtil.getWindowHeight(icon.getContext()) * 1) / 100,
                    (ScreenUtil.getWindowHeight(icon.getContext()) * 1) / 100,
                    (ScreenUtil.getWindowHeight(icon.getContext()) * 1) / 100
            );
            iconFrame.setLayoutParams(layoutParams);
            // Three size sets, all as percentages of the window height: screen type 1 uses 10 for
            // the container and 3 for each badge; screen code 3 or 5 uses 17 and 5; any other code
            // uses 13 for the container (16 for code 6) and 4 for the badges.
            if (1 == ScreenUtil.getContextScreenType(view.getContext())) {
                ScreenUtil.setSquareSizeByPercent(container, ScreenUtil.getWindowHeight(icon.getContext()), 10, true);
                ScreenUtil.setSquareSizeByPercent(badge, ScreenUtil.getWindowHeight(icon.getContext()), 3, true);
                ScreenUtil.setSquareSizeByPercent(experienceIcon, ScreenUtil.getWindowHeight(icon.getContext()), 3, true);
                ScreenUtil.setSquareSizeByPercent(parkIcon, ScreenUtil.getWindowHeight(icon.getContext()), 3, true);
            } else if (ScreenUtil.getScreenCode(icon.getContext()) == 3 || ScreenUtil.getScreenCode(icon.getContext()) == 5) {
                ScreenUtil.setSquareSizeByPercent(container, ScreenUtil.getWindowHeight(icon.getContext()), 17, true);
                ScreenUtil.setSquareSizeByPercent(badge, ScreenUtil.getWindowHeight(icon.getContext()), 5, true);
                ScreenUtil.setSquareSizeByPercent(experienceIcon, ScreenUtil.getWindowHeight(icon.getContext()), 5, true);
                ScreenUtil.setSquareSizeByPercent(parkIcon, ScreenUtil.getWindowHeight(icon.getContext()), 5, true);
            } else {
                ScreenUtil.setSquareSizeByPercent(container, ScreenUtil.getWindowHeight(icon.getContext()), ScreenUtil.getScreenCode(icon.getContext()) == 6? 16:13, true);
                ScreenUtil.setSquareSizeByPercent(badge, ScreenUtil.getWindowHeight(icon.getContext()), 4, true);
                ScreenUtil.setSquareSizeByPercent(experienceIcon, ScreenUtil.getWindowHeight(icon.getContext()), 4, true);
                ScreenUtil.setSquareSizeByPercent(parkIcon, ScreenUtil.getWindowHeight(icon.getContext()), 4, true);
            }
        }

        ImageView getIcon() {
            return icon;
        }

        ImageView getExperienceIcon() {
            return experienceIcon;
        }

        ImageView getParkIcon() {
            return parkIcon;
        }
    }
}
