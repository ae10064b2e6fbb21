/*
 * Shows a list of AppWhiteItem entries as app-icon cells in a RecyclerView, opening the matching
 * app when a cell is tapped. setItems replaces the whole list and redraws every row. setItemWidth
 * sizes new cells as squares, so it has to be called before the RecyclerView creates its holders.
 * The context taken from the parent in onCreateViewHolder is later used for binding and for
 * clicks.
 */
package com.jalririx.launcher.privacy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.utils.TouchFeedbackAnimator;
import com.jalririx.launcher.R;

import java.util.ArrayList;
import java.util.List;

import privacy.PrivacyModeUtil;

public class PrivacyModeUsedListAdapter extends RecyclerView.Adapter<PrivacyModeUsedListAdapter.PrivacyModeUserListHolder> {
    public final List<AppWhiteItem> items = new ArrayList<>();
    public Context context;
    public int itemWidth;

    @NonNull
    @Override
    public PrivacyModeUserListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Binding and click handling read this field, so they rely on a holder having been created
        // first.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_privacy_mode_used_app,
                parent,
                false);

        // A width of 0 or less keeps the layout's own size; for example, 120 gives a 120x120 cell.
        if (itemWidth > 0) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, itemWidth);
            view.setLayoutParams(layoutParams);
        }
        return new PrivacyModeUserListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PrivacyModeUserListHolder holder, int position) {
        AppWhiteItem item = items.get(position);
        // A null entry is skipped, so the holder keeps the views it already had.
        if (item == null) {
            return;
        }

        //load the app icon into the holder
        PrivacyModeUtil.setAppInfo(context, item, holder.appLogo, null);
        TouchFeedbackAnimator.create().setAnimTouchListener(holder.itemView);

        //set click listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyModeUtil.openApp(context, item, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class PrivacyModeUserListHolder extends RecyclerView.ViewHolder {
        public ImageView appLogo;

        public PrivacyModeUserListHolder(@NonNull View view) {
            super(view);
            appLogo = view.findViewById(R.id.iv_app_logo);
        }
    }

    public void setItems(List<AppWhiteItem> used) {
        // A null argument empties the adapter instead of failing.
        if (used == null) {
            used = new ArrayList<>();
        }
        // The entries are copied into this adapter's own list, so later changes to the caller's
        // list do not show until setItems is called again.
        items.clear();
        items.addAll(used);
        notifyDataSetChanged();
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }
}
