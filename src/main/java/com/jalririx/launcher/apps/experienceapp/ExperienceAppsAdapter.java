/*
 * Binds one page's package names to grid tiles showing an icon, a cleaned and shortened label, and
 * a park badge for apps TrafficSafetyHelper does not allow. Each bound holder is registered with
 * AppCacheManager. A tile click clears the tile's animation and, 100 ms later, ItemClickRunnable
 * forwards the package name and view to whatever listener the pager adapter has set at that
 * moment.
 */
package com.jalririx.launcher.apps.experienceapp;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.jalririx.common.utils.AppIconUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.TouchFeedbackAnimator;
import com.jalririx.launcher.R;

import animation.IconLoader;
import app.apps2.ExperienceAppsLayout;
import app.cache.AppCacheManager;
import app.display2.TextSizeUtils;
import helper.TrafficSafetyHelper;

import java.util.List;

public class ExperienceAppsAdapter extends RecyclerView.Adapter<ExperienceAppsAdapter.ViewHolder> {
    public final Context context;
    public ItemClickListener clickListener;
    public final IconLoader iconLoader;
    public List<String> packageNames;

    public ExperienceAppsAdapter(Context context, List<String> packageNames) {
        this.context = context;
        this.packageNames = packageNames;
        this.iconLoader = new IconLoader(context);
    }

    /**
     * A static accessor used by ItemClickRunnable, so the listener is read when the delayed click
     * runs, not when it is posted.
     */
    public static ItemClickListener getClickListener(ExperienceAppsAdapter adapter) {
        return adapter.clickListener;
    }

    private void handleItemClick(final ViewHolder holder, final String packageName, final View view) {
        holder.itemView.clearAnimation();
        // The no-argument Handler is bound to the calling thread's looper, which is the main
        // thread for click callbacks.
        new Handler().postDelayed(new ItemClickRunnable(this, packageName, view), 100L);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_experience_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // CollectionUtils.size gives 0 for a null list, so an empty page binds nothing.
        return CollectionUtils.size(packageNames);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int finalPosition = position;
        String packageName = packageNames.get(finalPosition);

        // A bundled icon resource takes priority; otherwise IconLoader fills the view.
        if (AppIconUtils.hasIcon(packageName)) {
            holder.iconView.setImageResource(AppIconUtils.getLocalAppIconResId(packageName));
        } else {
            iconLoader.loadIcon(holder.iconView, packageName);
        }

        String name = TaskUtils.getAppLabel(context, packageName);
        if (name != null) {
            // Non-breaking spaces become plain spaces before trimming, so padding made of them is
            // removed too. A missing label shows as empty text.
            String newName = name.replaceAll("\\u00A0", " ").trim();
            holder.nameView.setText(newName);
        } else {
            holder.nameView.setText("");
        }

        // This size is temporary: adjustItemText runs last and sets a pixel size that replaces it.
        if (ScreenUtil.getScreenCode(context) == 6) {
            TextSizeUtils.setScaledTextSize(18, holder.nameView);
        } else {
            boolean isLandscape = 1 == ScreenUtil.getContextScreenType(context);
            int screenBase = isLandscape ? ScreenUtil.getWindowWidth(context) : ScreenUtil.getWindowHeight(context);
            TextSizeUtils.setTextSizeByRatio(24, screenBase, holder.nameView);
        }
        holder.nameView.setTextColor(context.getColor(R.color.contact_detail_number));
        // Every tile shows the experience badge and hides the low-version badge.
        holder.experienceView.setVisibility(View.VISIBLE);
        holder.lowVersionView.setVisibility(View.GONE);

        TouchFeedbackAnimator.create().setAnimTouchListener(holder.itemView);
        holder.itemView.setOnClickListener(v -> handleItemClick(holder, packageName, v));
        if (TrafficSafetyHelper.getInstance().isAllowedApp(packageName)) {
            holder.parkView.setVisibility(View.GONE);
        } else {
            holder.parkView.setVisibility(View.VISIBLE);
        }
        // These calls must stay after the label is set, because adjustItemText shortens the text
        // already on the view.
        registerFocusHolder(holder);
        adjustItemText(holder);
    }

    public final void registerFocusHolder(@NonNull ViewHolder holder) {
        AppCacheManager.getInstance()
                .registerHolder(holder);
    }

    /**
     * Sizes the tile root as a square of the shared item height and sets the label to 15% of that
     * height, or 12% on screen code 6; an item height of 200 px gives 30 px text. Labels longer
     * than 6 characters, or 5 on screen code 6, keep that many characters plus an ellipsis, so
     * Navigation becomes Naviga...
     */
    public final void adjustItemText(@NonNull ViewHolder holder) {
        int targetSize = ExperienceAppsLayout.getItemHeight();
        ScreenUtil.postLayoutSize(holder.rootLayout, targetSize, targetSize, true);
        boolean isNeedSpecialHandle = ScreenUtil.getScreenCode(context) == 6;
        float textSize = targetSize * (isNeedSpecialHandle ? 0.12F : 0.15F);
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        CharSequence text = holder.nameView.getText();
        if (text != null && text.length() > (isNeedSpecialHandle ? 5 : 6)) {
            int subLen = isNeedSpecialHandle ? 5 : 6;
            String newText = text.subSequence(0, subLen) + "...";
            holder.nameView.setText(newText);
        }
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Looks up the tile's child views once, when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout rootLayout;
        public ImageView iconView;
        public TextView nameView;
        public ImageView lowVersionView;
        public ImageView experienceView;
        public ImageView parkView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.item_view);
            iconView = itemView.findViewById(R.id.item);
            nameView = itemView.findViewById(R.id.names);
            experienceView = itemView.findViewById(R.id.layout_experience);
            lowVersionView = itemView.findViewById(R.id.img_version_low);
            parkView = itemView.findViewById(R.id.iv_park);
        }

        public View getRootLayout() {
            return rootLayout;
        }
    }

    public interface ItemClickListener {
        void onItemClick(String packageName, View view);
    }
}
