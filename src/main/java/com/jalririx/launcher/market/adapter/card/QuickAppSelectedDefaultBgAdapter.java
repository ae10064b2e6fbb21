/*
 * Fills the dock area with four fixed placeholder slots that show the theme's empty icon, with the
 * badge hidden and focus disabled. Each holder sizes itself once from the window height and screen
 * type when created. It uses the same container percentages as QuickAppSelectedAdapter, except
 * that screen codes 3 and 5 get no 17% case, and its margin goes on the image instead of an icon
 * frame.
 */
package com.jalririx.launcher.market.adapter.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;

import animation.ThemeStyler;

public class QuickAppSelectedDefaultBgAdapter extends RecyclerView.Adapter<QuickAppSelectedDefaultBgAdapter.MyViewHolder> {

    private Context context;

    public QuickAppSelectedDefaultBgAdapter(Context context) {
        this.context = context;
    }

    /**
     * Leaves context null, and onBindViewHolder passes that null to ThemeStyler.applyEmptyIcon.
     */
    public QuickAppSelectedDefaultBgAdapter() {
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_quick_app_selected_default_bg_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ThemeStyler.applyEmptyIcon(context, holder.imageView);
        holder.badge.setVisibility(View.INVISIBLE);
        // Placeholders never take focus, so D-pad focus cannot land on them.
        holder.itemView.setFocusable(false);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at four slots, independent of any data.
        return 4;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, badge;
        FrameLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            badge = itemView.findViewById(R.id.badge);
            container = itemView.findViewById(R.id.container);
            // A margin of 1% of the window height goes on imageView itself, for example 7 px at a
            // 720 px height.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            int screenHeight = ScreenUtil.getWindowHeight(imageView.getContext());
            int margin = screenHeight * 1 / 100;
            // Container percentage is 10 for screen type 1; otherwise 16 for screen code 6 and 13
            // for every other code, including 3 and 5.
            if (1 == ScreenUtil.getContextScreenType(itemView.getContext())) {
                ScreenUtil.setSquareSizeByPercent(container, ScreenUtil.getWindowHeight(imageView.getContext()), 10, true);
            } else {
                ScreenUtil.setSquareSizeByPercent(container, ScreenUtil.getWindowHeight(imageView.getContext()),
                        6 == ScreenUtil.getScreenCode(imageView.getContext()) ? 16 : 13, true);
            }
            layoutParams.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(layoutParams);
            // Hidden at creation and again on each bind.
            badge.setVisibility(View.INVISIBLE);
        }
    }
}
