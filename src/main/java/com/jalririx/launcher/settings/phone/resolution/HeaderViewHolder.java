/*
 * Holder for a section title in the resolution list, showing the text it is bound with.
 */
package com.jalririx.launcher.settings.phone.resolution;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.launcher.R;

/**
 * 分辨率列表中header的ViewHolder
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tvHeader);
    }

    public void bind(String text) {
        // There is no null check, so the inflated layout must contain tvHeader.
        titleView.setText(text);
    }
}
