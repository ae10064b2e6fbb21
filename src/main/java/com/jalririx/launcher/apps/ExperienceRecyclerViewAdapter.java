/*
 * Adapter that binds a grid of package names to icon, name and park badge views, and drives focus
 * and remote key handling for the experience app page. Each bind records the icon view under its
 * adapter position in itemIconViews, so the key listener can move focus by one item horizontally
 * or by columnCount vertically. Keys at the first or last item either go to the activity-level
 * handlers or are left unhandled, depending on page, page count and navigation side. DPAD_CENTER
 * adds the app through ExperienceAppHelper with the adapter's shared preferences. updateData swaps
 * the list and resets the view map; release tears down the loader, dialog and focus listeners.
 */
package com.jalririx.launcher.apps;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.activity.BaseCarFocusActivity;
import com.jalririx.common.utils.AppIconUtils;
import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TouchFeedbackAnimator;
import com.jalririx.common.utils.ScreenUtil;
import com.miui.carlink.databus.CastStateBus;
import com.jalririx.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import animation.IconLoader;

import experience.ExperienceAppHelper;
import experience.ParkAppManager;

import focus.FocusViewManager;


public class ExperienceRecyclerViewAdapter extends RecyclerView.Adapter<ExperienceRecyclerViewAdapter.ViewHolder> {

    public final Context context;
    /**
     * Held by reference from the constructor, so updateData clears and refills the caller's list
     * object rather than a copy.
     */
    public List<String> packageNames = new ArrayList<>();
    public boolean editMode = false;
    public final LayoutInflater inflater;
    public RecyclerView recyclerView;
    /**
     * Step used for DPAD_UP and DPAD_DOWN focus moves; it must match the grid's span for vertical
     * moves to land in the same column.
     */
    public int columnCount;
    public SharedPreferences prefs;
    /**
     * Index of the page this adapter shows; it is compared with 0 for the left edge and with
     * ExperienceManagerActivity.getPageCount() for the right edge.
     */
    public int page;
    /**
     * Only dismissed and cleared by release.
     */
    public Dialog dialog;
    public IconLoader imageLoader;
    /**
     * Adapter position to the icon view currently bound there; only positions bound since the last
     * updateData are present, and it is the sole source for getIconView and getPositionOfView.
     */
    public Map<Integer, ImageView> itemIconViews = new HashMap<>();

    /**
     * Caches the child views of item_experience_app so binding does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public ImageView iconView;
        public TextView nameView;
        public ImageView versionLowView;
        public ImageView experienceView;
        public ImageView parkView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_view);
            iconView = itemView.findViewById(R.id.item);
            nameView = itemView.findViewById(R.id.names);
            experienceView = itemView.findViewById(R.id.layout_experience);
            versionLowView = itemView.findViewById(R.id.img_version_low);
            parkView = itemView.findViewById(R.id.iv_park);
        }
    }

    public ExperienceRecyclerViewAdapter(Context context, List<String> packageNames, RecyclerView recyclerView, int columnCount, int page) {
        this.context = context;
        this.packageNames = packageNames;
        this.recyclerView = recyclerView;
        this.columnCount = columnCount;
        inflater = LayoutInflater.from(context);
        imageLoader = new IconLoader(context);
        this.page = page;
    }

    /**
     * Static accessors let DelayedAddRunnable reach the context and lazily opened preferences
     * through an adapter reference.
     */
    public static Context getContext(ExperienceRecyclerViewAdapter adapter) {
        return adapter.context;
    }

    public static SharedPreferences getPreferences(ExperienceRecyclerViewAdapter adapter) {
        return adapter.getSharedPreferences();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_experience_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Applies a scaled margin to the version badge and scaled padding to the item, chosen by
        // screen type; unlisted types keep layout defaults. Types 1 and 2 set a height-scaled
        // margin on the item instead of padding, and type 8 uses an end value of 22 instead of 20
        // when the display rotation is 90.
        switch (ScreenUtil.getContextScreenType(context)) {
            case 7:
                ScreenUtil.applyMargin(holder.versionLowView, ScreenUtil.getWidthScale(), 3);
                ScreenUtil.applyPadding(holder.itemLayout, ScreenUtil.getWidthScale(),
                        12, 12);
                break;
            case 3:
                ScreenUtil.applyMargin(holder.versionLowView, ScreenUtil.getWidthScale(), 5);
                ScreenUtil.applyPadding(holder.itemLayout, ScreenUtil.getWidthScale(),
                        25, 25);
                break;
            case 6:
                ScreenUtil.applyMargin(holder.versionLowView, ScreenUtil.getWidthScale(), 5);
                ScreenUtil.applyPadding(holder.itemLayout, ScreenUtil.getWidthScale(),
                        18, 19);
                break;
            case 1:
                ScreenUtil.applyMargin(holder.versionLowView, ScreenUtil.getWidthScale(), 5);
                ScreenUtil.applyMargin(holder.itemLayout, ScreenUtil.getHeightScale(),
                        12);
                break;
            case 2:
                ScreenUtil.applyMargin(holder.versionLowView, ScreenUtil.getWidthScale(), 5);
                ScreenUtil.applyMargin(holder.itemLayout, ScreenUtil.getHeightScale(),
                        9);
                break;
            case 8:
                ScreenUtil.applyMargin(holder.versionLowView, ScreenUtil.getWidthScale(), 5);
                ScreenUtil.applyPadding(holder.itemLayout, ScreenUtil.getWidthScale(),
                        20, CastStateBus.getDisplayRotation() == 90 ? 22 : 20);
                break;
            case 4:
                ScreenUtil.applyMargin(holder.versionLowView, ScreenUtil.getWidthScale(), 5);
                ScreenUtil.applyPadding(holder.itemLayout, ScreenUtil.getHeightScale(),
                        11, 11);
                break;
            case 5:
                ScreenUtil.applyMargin(holder.versionLowView, ScreenUtil.getWidthScale(), 5);
                ScreenUtil.applyPadding(holder.itemLayout, ScreenUtil.getHeightScale(),
                        9, 9);
                break;
            case 9:
                ScreenUtil.applyMargin(holder.versionLowView, ScreenUtil.getWidthScale(), 3);
                ScreenUtil.applyPadding(holder.itemLayout, ScreenUtil.getWidthScale(),
                        14, 14);
                break;
            case 10:
                ScreenUtil.applyMargin(holder.versionLowView, ScreenUtil.getWidthScale(), 3);
                ScreenUtil.applyPadding(holder.itemLayout, ScreenUtil.getWidthScale(),
                        14, 14);
                break;
            default:
                break;
        }
        final String packageName = packageNames.get(position);
        // A bundled resource icon is used when AppIconUtils has one; otherwise IconLoader fills
        // the view.
        if (AppIconUtils.hasIcon(packageName)) {
            int id = AppIconUtils.getLocalAppIconResId(packageName);
            holder.iconView.setImageResource(id);
        } else {
            imageLoader.loadIcon(holder.iconView, packageName);
        }
        String title = AppUtils.getAppName(context, packageName);
        // `trim()` only strips characters up to U+0020, so non-breaking spaces are made plain
        // first. A null title clears the view's text.
        if (title != null) {
            holder.nameView.setText(title.replaceAll("\\u00A0", " ").trim());
        } else {
            holder.nameView.setText("");
        }
        // Reset on every bind because holders are recycled: the experience badge is shown and the
        // version badge hidden.
        holder.experienceView.setVisibility(View.VISIBLE);
        holder.versionLowView.setVisibility(View.GONE);
        // A recycled holder's icon view may still be mapped under its old position; removing that
        // entry first keeps each view under exactly one position.
        itemIconViews.values().remove(holder.iconView);
        itemIconViews.put(position, holder.iconView);
        boolean parkAppInstalled = ParkAppManager.getInstance().isInstalled(packageName);
        // The park badge is visible only when ParkAppManager reports the package as not installed.
        if (parkAppInstalled) {
            holder.parkView.setVisibility(View.GONE);
        } else {
            holder.parkView.setVisibility(View.VISIBLE);
        }
        // Registration with FocusViewManager is undone for every mapped icon in release.
        FocusViewManager.getInstance().setFocusViewListener(holder.iconView, false);
        holder.iconView.setOnFocusChangeListener(null);
        // The selection highlight is drawn only when focus is gained outside touch mode; losing
        // focus or touch mode clears it.
        holder.iconView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v.isInTouchMode()) {
                        holder.itemLayout.setBackground(null);
                    } else {
                        holder.itemLayout.setBackground(AppCompatResources.getDrawable(v.getContext(), com.jalririx.common.R.drawable.selected));
                    }
                } else {
                    holder.itemLayout.setBackground(null);
                }
            }
        });

        // In touch mode the highlight is cleared and the key is not consumed; otherwise the item
        // is highlighted and, past the edge checks, every key is consumed.
        holder.iconView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (v.isInTouchMode()) {
                    holder.itemLayout.setBackground(null);
                    return false;
                } else {
                    holder.itemLayout.setBackground(AppCompatResources.getDrawable(v.getContext(), com.jalririx.common.R.drawable.selected));
                }
                // The edge checks run for both down and up events. At the first item with LEFT,
                // page 0 consumes the key and passes it to the activity handler unless navigation
                // is on the right; other pages return false so the key is not handled here.
                if (getPositionOfView(holder.iconView) == 0 && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (page == 0) {
                        if (!ScreenUtil.isNavigationOnRight(context)) {
                            BaseCarFocusActivity.handleLeftKey(v, event);
                        }
                        return true;
                    }
                    return false;
                } else if (getPositionOfView(holder.iconView) == packageNames.size() - 1 && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    LogUtils.d("AppsRecyclerViewAdapter", "lastposition= " + ExperienceManagerActivity.getPageCount() + " mpage= " + page);
                    if (ExperienceManagerActivity.getPageCount() != page) return false;
                    if (ScreenUtil.isNavigationOnRight(context)) {
                        BaseCarFocusActivity.handleRightKey(v, event);
                    }
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ExperienceAppHelper.addExperienceApp(context, packageName, getSharedPreferences());
                }
                // Focus moves by position arithmetic over itemIconViews: with columnCount 4 at
                // position 5, UP targets 1, DOWN 9, LEFT 4, RIGHT 6. A target that is not
                // currently bound yields null, so focus stays put while the key is still consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (recyclerView != null) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            View iconView = ExperienceRecyclerViewAdapter.this.getIconView(getPositionOfView(holder.iconView) + 1);
                            if (iconView != null) {
                                iconView.requestFocus();
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            View iconView = ExperienceRecyclerViewAdapter.this.getIconView(getPositionOfView(holder.iconView) - 1);
                            if (iconView != null) {
                                iconView.requestFocus();
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            View iconView = ExperienceRecyclerViewAdapter.this.getIconView(getPositionOfView(holder.iconView) - columnCount);
                            if (iconView != null) {
                                iconView.requestFocus();
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            View iconView = ExperienceRecyclerViewAdapter.this.getIconView(getPositionOfView(holder.iconView) + columnCount);
                            if (iconView != null) {
                                iconView.requestFocus();
                            }
                        }
                    }
                }
                return true;
            }
        });
        // Clicks go to ExperienceClickListener, which gets the adapter, holder and package.
        TouchFeedbackAnimator.create().setAnimTouchListener(holder.iconView);
        holder.iconView.setOnClickListener(new ExperienceClickListener(this, holder, packageName));
    }

    /**
     * Opens the private preferences file on first use and reuses the cached instance afterwards.
     */
    public final SharedPreferences getSharedPreferences() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("ucar_experience_app_added_category", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    @Override
    public int getItemCount() {
        return packageNames.isEmpty() ? 0 : packageNames.size();
    }

    /**
     * Returns the adapter position of the given icon view, or 0 if it is not bound.
     */
    public int getPositionOfView(View v) {
        // Returns the key whose mapped view is this exact object. Non-ImageView input and unmapped
        // views both yield 0, the same value as the first position. The outer loop repeats the
        // same full scan once per map entry.
        if (!(v instanceof ImageView)) {
            return 0;
        }
        for (int i = 0; i < itemIconViews.keySet().size(); i++) {
            for (Integer key : itemIconViews.keySet()) {
                if (itemIconViews.get(key) == v) return key;
            }
        }
        return 0;
    }

    /**
     * Returns null for positions never bound or dropped by updateData; callers treat null as no
     * focus target.
     */
    public ImageView getIconView(int position) {
        if (itemIconViews.keySet().contains(position)) {
            return itemIconViews.get(position);
        } else {
            return null;
        }
    }

    /**
     * A null list is ignored. Otherwise the contents are copied into the existing list and the
     * view map is replaced, so stale positions stop resolving until items are bound again.
     */
    public void updateData(List<String> packageNames) {
        if (packageNames != null) {
            this.packageNames.clear();
            this.packageNames.addAll(packageNames);
            notifyDataSetChanged();
            itemIconViews = new HashMap<>();
        }
    }

    /**
     * Clears FocusViewManager listeners for the icons still mapped before emptying the map; icons
     * dropped by an earlier updateData are not in it.
     */
    public void release() {
        if (imageLoader != null) {
            imageLoader.destroy();
            imageLoader = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        for (ImageView imageView : itemIconViews.values()) {
            FocusViewManager.getInstance().clearFocusViewListener(imageView);
        }
        itemIconViews.clear();
        imageLoader = null;
    }

}
