/*
 * Backs the manager page as one flat list: the shown section, then the hidden section, each headed
 * by a title row. showItems and hideItems hold the sections; after each move the receiving section
 * is re-sorted by whitelist index, and visibleItems is rebuilt as their concatenation. A toggle
 * moves a row between sections and reports a removal and an insertion. Package events insert or
 * drop single rows. saveHiddenApps persists the hidden packages unless they match the loaded
 * signature, then posts the show-list event that PrivacyModeFragment rebuilds its pages on.
 */
package com.jalririx.launcher.privacy.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TouchFeedbackAnimator;
import com.jalririx.launcher.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import model.AppListItem;
import model.AppOperationEvent;

import privacy.PrivacyModeStorage;
import privacy.PrivacyModeUtil;

import skin.SkinGeneralUtil;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Adapter for management under privacy mode
 */
public class PrivacyModeOperationAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter positions refer to this list; every notify call uses indices into it.
     */
    public final List<AppListItem> visibleItems = new ArrayList<>();
    /**
     * The first element is the section's title row, added by loadItems.
     */
    public final List<AppListItem> showItems = new ArrayList<>();
    public final List<AppListItem> hideItems = new ArrayList<>();
    public Context context;
    /**
     * toString of the hidden-package list last loaded, for example "[a, b]"; compared in
     * saveHiddenApps to skip unchanged saves.
     */
    public String savedListSignature;


    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    // 1: section title, 2: app entry
    @Override
    public int getItemViewType(int position) {
        AppListItem item = visibleItems.get(position);
        if (item == null) {
            return 2;
        }
        AppWhiteItem appWhiteItem = item.getAppWhiteItem();
        return appWhiteItem != null ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppListItem listItem = visibleItems.get(position);
        if (listItem == null) {
            return;
        }
        if (holder instanceof PrivacyModeAppTitleHolder) {
            ((PrivacyModeAppTitleHolder) holder).titleView.setText(listItem.getTitle());
        } else if (holder instanceof PrivacyModeOperationAppHolder) {
            AppWhiteItem item = listItem.getAppWhiteItem();
            if (item == null) {
                return;
            }
            PrivacyModeOperationAppHolder appHolder = (PrivacyModeOperationAppHolder) holder;
            PrivacyModeUtil.setAppInfo(context, item, appHolder.logoView, appHolder.nameView);
            // Type 2 means the hidden section, so the row offers the add icon; otherwise it offers
            // remove.
            if (2 == listItem.getType()) {
                appHolder.operationView.setImageResource(R.drawable.icon_privacy_mode_add_app);
            } else {
                appHolder.operationView.setImageResource(R.drawable.icon_privacy_mode_remove_app);
            }
            TouchFeedbackAnimator.create().setAnimTouchListener(appHolder.operationView);
            appHolder.operationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is read at click time, so after a move the same row toggles back
                    // the other way.
                    toggleItem(2 == listItem.getType(), listItem);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        if (1 == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_privacy_mode_app_title, parent, false);
            return new PrivacyModeAppTitleHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_privacy_mode_operation_app, parent, false);
            return new PrivacyModeOperationAppHolder(view);
        }
    }

    /**
     * Sets the section type, moves the row, then rebuilds visibleItems. needNotify is true only
     * for rows arriving from package events; toggleItem sends its own notifications.
     */
    public final void moveAppItem(@NonNull AppListItem listItem, boolean isShow, boolean needNotify) {
        if (isShow) {
            listItem.setType(1);
            transferItem(hideItems, showItems, listItem);
        } else {
            listItem.setType(2);
            transferItem(showItems, hideItems, listItem);
        }
        visibleItems.clear();
        visibleItems.addAll(showItems);
        visibleItems.addAll(hideItems);
        if (needNotify) {
            int index = visibleItems.indexOf(listItem);
            if (index >= 0) {
                // A brand-new row is announced as an insertion at its sorted position.
                notifyItemInserted(index);
            }
        }
    }

    public final void toggleItem(boolean isShow, @NonNull AppListItem listItem) {
        // The position is read before the move because moveAppItem rebuilds visibleItems.
        int originPosition = visibleItems.indexOf(listItem);
        if (originPosition < 0) {
            return;
        }
        moveAppItem(listItem, isShow, false);
        int targetPosition = visibleItems.indexOf(listItem);
        if (targetPosition < 0) {
            return;
        }
        // Removal at the old position is reported before insertion at the new one, matching the
        // order of the changes.
        notifyItemRemoved(originPosition);
        notifyItemInserted(targetPosition);
    }

    /**
     * Ascending index restores whitelist order within the receiving section. For example, indices
     * 3 and 5 compare as -2, so 3 comes first.
     */
    public final void transferItem(List<AppListItem> form, List<AppListItem> to, AppListItem listItem) {
        form.remove(listItem);
        to.add(listItem);
        to.sort(new Comparator<AppListItem>() {
            @Override
            public int compare(AppListItem o1, AppListItem o2) {
                return o1.getIndex() - o2.getIndex();
            }
        });
    }

    /**
     * Null or empty names give false; otherwise a linear scan of the rows that carry apps.
     */
    public final boolean containsPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        for (int index = 0; index < visibleItems.size(); index++) {
            AppListItem listItem = visibleItems.get(index);
            AppWhiteItem appWhiteItem = listItem.getAppWhiteItem();
            if (appWhiteItem != null && packageName.equals(appWhiteItem.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public void onPackageChanged(AppOperationEvent event) {
        if (event == null || TextUtils.isEmpty(event.getPackageName()) || TextUtils.isEmpty(event.getAction())) {
            return;
        }
        switch (event.getAction()) {
            case Intent.ACTION_PACKAGE_ADDED:
            case Intent.ACTION_PACKAGE_REPLACED:
                // Packages already listed are skipped, so a replace of a shown or hidden app
                // changes nothing.
                if (containsPackage(event.getPackageName())) {
                    return;
                }
                List<AppWhiteItem> items = PrivacyModeUtil.getWhiteListApps();
                for (int index = 0; index < items.size(); index++) {
                    AppWhiteItem whiteItem = items.get(index);
                    if (whiteItem == null) {
                        continue;
                    }
                    if (event.getPackageName().equals(whiteItem.getPackageName())) {
                        // The whitelist position is used as the index, so the new row sorts in
                        // like rows from loadItems. Each whitelist entry with this package adds a
                        // row to the shown section.
                        AppListItem appListItem = new AppListItem(1, whiteItem, index);
                        moveAppItem(appListItem, true, true);
                    }
                }
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                // Removal is done in place, without rebuilding visibleItems.
                removePackage(event.getPackageName());
                break;
            default:
                break;
        }
    }

    public final void removePackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        for (int index = 0; index < visibleItems.size(); index++) {
            AppListItem listItem = visibleItems.get(index);
            AppWhiteItem appWhiteItem = listItem.getAppWhiteItem();
            if (appWhiteItem != null && packageName.equals(appWhiteItem.getPackageName())) {
                // Only the first matching row is removed. It is dropped from both sections because
                // it could be in either.
                visibleItems.remove(index);
                showItems.remove(listItem);
                hideItems.remove(listItem);
                notifyItemRemoved(index);
                return;
            }
        }
    }

    /**
     * sourceItems and hiddenPackages must be non-null, since both are dereferenced. Title rows are
     * seeded first; each app's index is its position in sourceItems, so later sorts reproduce that
     * order.
     */
    public void loadItems(@NonNull Context context, List<AppWhiteItem> sourceItems, List<String> hiddenPackages) {
        showItems.clear();
        hideItems.clear();
        showItems.add(new AppListItem(1, context.getString(R.string.privacy_mode_show_app)));
        hideItems.add(new AppListItem(2, context.getString(R.string.privacy_mode_hide_app)));
        for (int index = 0; index < sourceItems.size(); index++) {
            AppWhiteItem whiteItem = sourceItems.get(index);
            if (whiteItem == null) {
                continue;
            }
            String packageName = whiteItem.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            // A package in hiddenPackages goes to the hidden section with type 2; every other
            // package goes to the shown section with type 1.
            if (hiddenPackages.contains(packageName)) {
                AppListItem listItem = new AppListItem(2, whiteItem, index);
                hideItems.add(listItem);
            } else {
                AppListItem listItem = new AppListItem(1, whiteItem, index);
                showItems.add(listItem);
            }
        }
        // Shown section first, then hidden, matching the order moveAppItem rebuilds.
        visibleItems.addAll(showItems);
        visibleItems.addAll(hideItems);
        notifyDataSetChanged();
    }

    /**
     * Packages are collected in hidden-section order, and the string form is compared with the
     * signature. For example, loaded "[a]" and now "[a, b]" differ, so the list is saved and the
     * event posted. A null signature always leads to a save.
     */
    public void saveHiddenApps(@NonNull Context context) {
        List<AppWhiteItem> hiddenItems = new ArrayList<>();
        List<String> hiddenPackages = new ArrayList<>();
        for (AppListItem listItem : hideItems) {
            if (listItem == null) {
                continue;
            }
            AppWhiteItem item =  listItem.getAppWhiteItem();
            if (item == null) {
                continue;
            }
            hiddenPackages.add(item.getPackageName());
            hiddenItems.add(item);
        }
        if (!TextUtils.isEmpty(savedListSignature) && savedListSignature.equals(hiddenPackages.toString())) {
            LogUtils.d("PrivacyModeOperationAppAdapter","The saved list has not changed");
            return;
        }
        PrivacyModeStorage.saveAppList(context, "privacy_mode_not_available_app_list", hiddenItems);
        // The non-null payload passes PrivacyModeFragment's null check, so its pages rebuild.
        LiveEventBus.get("privacy_event_update_show_app_list").post("");
    }

    /**
     * Null becomes an empty list, giving the signature "[]".
     */
    public void setSavedListSignature(List<String> hiddenPackages) {
        List<String> packages = hiddenPackages != null ? hiddenPackages : new ArrayList<>();
        savedListSignature = packages.toString();
    }

    public static class PrivacyModeAppTitleHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public PrivacyModeAppTitleHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_app_title);
        }
    }

    public static class PrivacyModeOperationAppHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public TextView nameView;
        public ImageView operationView;

        /**
         * The name colour is applied once, when the holder is created, not on each bind.
         */
        public PrivacyModeOperationAppHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_app_logo);
            nameView = itemView.findViewById(R.id.tv_name);
            operationView = itemView.findViewById(R.id.iv_operation);
            DayNightHelper.getInstance().getUserMode();
            SkinGeneralUtil.setViewTextColor(nameView, com.jalririx.dialer.R.color.dialog_text_color);
        }
    }


}
