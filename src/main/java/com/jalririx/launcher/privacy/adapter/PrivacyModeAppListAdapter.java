/*
 * RecyclerView adapter for one page of privacy-mode apps. It holds its own copy of the items given
 * to updateItems. The synthetic manager entry is bound from a drawable; every other entry is bound
 * through PrivacyModeUtil. Label size depends on the helper's enabled flag, which the hosting
 * fragment sets from the pager's shape. A tap opens the bound item through
 * PrivacyModeUtil.openApp.
 */
package com.jalririx.launcher.privacy.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.utils.TouchFeedbackAnimator;
import com.jalririx.launcher.R;

import java.util.ArrayList;
import java.util.List;

import privacy.PrivacyModeAppHelper;
import privacy.PrivacyModeUtil;

/**
 * Adapter is displayed for apps under privacy mode
 */
public class PrivacyModeAppListAdapter extends RecyclerView.Adapter<PrivacyModeAppListAdapter.PrivacyModeAppListHolder> {
    public Context context;
    public final List<AppWhiteItem> items = new ArrayList<>();

    /**
     * Zero or less in either dimension keeps the layout's own size.
     */
    public int itemWidth;
    public int itemHeight;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PrivacyModeAppListHolder holder, int position) {
        AppWhiteItem item = items.get(position);
        if (item == null) {
            return;
        }
        // The manager entry is not an installed app, so its icon and name come from the drawable
        // and the stored name rather than from a lookup.
        if ("com.miui.carlink.privacy.app.manager".equals(item.getPackageName())) {
            holder.logoView.setImageResource(R.drawable.icon_privacy_mode_app_manager);
            holder.nameView.setText(item.getAppName());
        } else {
            PrivacyModeUtil.setAppInfo(context, item, holder.logoView, holder.nameView);
        }
        // The flag is set true when the pager is at least as wide as it is tall.
        if (PrivacyModeAppHelper.getInstance().isEnabled()) {
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        } else {
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        }
        // Touch and click listeners are reattached on every bind because holders are recycled; the
        // click captures the item bound at this position.
        TouchFeedbackAnimator.create().setAnimTouchListener(holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyModeUtil.openApp(context, item, true);
            }
        });
    }

    @NonNull
    @Override
    public PrivacyModeAppListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_privacy_mode_app, parent, false);
        // The fixed size applies only to views created after setItemSize; holders that already
        // exist keep their params.
        if (itemWidth > 0 && itemHeight > 0) {
            view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        }
        return new PrivacyModeAppListHolder(view);
    }

    /**
     * Null becomes an empty list; the contents are copied and the whole list is redrawn.
     */
    public void updateItems(List<AppWhiteItem> newItems) {
        List<AppWhiteItem> data = newItems != null ? newItems : new ArrayList<>();
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
    }

    public static class PrivacyModeAppListHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public TextView nameView;

        public PrivacyModeAppListHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_app_logo);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
