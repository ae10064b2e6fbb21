/*
 * Shows a list of numbered guide steps, each with a title and an icon resource, and forces every
 * item view to fill its parent in both directions. updateSteps replaces the list contents and
 * rebinds all items, and the numbering comes from the position, starting at 1.
 */
package com.jalririx.launcher.widget;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class TencentMapAdapter extends RecyclerView.Adapter<TencentMapAdapter.StepViewHolder> {
    /**
     * Owned by the adapter; updateSteps copies entries into it rather than keeping the caller's
     * list.
     */
    public List<ComprehensiveGuideDialog.GuideItem> steps = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull StepViewHolder holder, int position) {
        // An empty or null list, or a null entry below, returns without setting the holder's
        // views.
        if (steps == null || steps.isEmpty()) {
            return;
        }
        ComprehensiveGuideDialog.GuideItem step = steps.get(position);
        if (step == null) {
            return;
        }
        // Numbers are 1-based: position 0 shows "1".
        holder.numberView.setText(String.valueOf(position + 1));
        holder.titleView.setText(step.getTitle());
        holder.imageView.setImageResource(step.getIconRes());
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    @NonNull
    @Override
    public StepViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_guide_step, parent, false);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // Width and height end up MATCH_PARENT either way, so each step takes the full size of the
        // RecyclerView.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(layoutParams);
        return new StepViewHolder(view);
    }

    public void updateSteps(List<ComprehensiveGuideDialog.GuideItem> stepList) {
        // stepList must not be null; an empty list is logged and ignored, so the previous steps
        // stay shown.
        if (stepList.isEmpty()) {
            Log.e("TAG", "updateSteps: " + " is null");
            return;
        }
        if (steps == null) {
            steps = new ArrayList<>();
        }
        // Cleared and refilled instead of reassigned, so later changes to stepList do not affect
        // the adapter.
        steps.clear();
        if (!stepList.isEmpty()) {
            steps.addAll(stepList);
        }
        // A full rebind, since any number of items may have changed.
        notifyDataSetChanged();
    }

    public static class StepViewHolder extends RecyclerView.ViewHolder {
        public TextView numberView;
        public TextView titleView;
        public ImageView imageView;

        public StepViewHolder(View itemView) {
            super(itemView);
            this.numberView = itemView.findViewById(R.id.stepNumber);
            this.titleView = itemView.findViewById(R.id.stepTitle);
            this.imageView = itemView.findViewById(R.id.stepImage);
        }
    }
}
