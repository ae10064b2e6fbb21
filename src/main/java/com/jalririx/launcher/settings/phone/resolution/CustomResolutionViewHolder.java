/*
 * Row holder for the custom-resolution entry, showing a title, the current custom value and an
 * arrow. Touch feedback is attached once in the constructor, and the adapter replaces the click
 * listener on every bind.
 */
package com.jalririx.launcher.settings.phone.resolution;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.launcher.R;

import miuix.animation.Folme;

/**
 * 自定义分辨率项的ViewHolder
 */
public class CustomResolutionViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView resolutionView;
    public View arrowView;

    public CustomResolutionViewHolder(@NonNull View itemView) {
        super(itemView);
        // Adds the Folme touch animation once, at creation, so rebinding never adds it again.
        Folme.useAt(itemView).touch().handleTouchOf(itemView);
        titleView = itemView.findViewById(R.id.tv_custom_title);
        resolutionView = itemView.findViewById(R.id.tv_custom_resolution);
        arrowView = itemView.findViewById(R.id.iv_custom_arrow);
    }

    public void bind(String title, String resolution) {
        // A missing view is skipped, so a layout without either text view still binds.
        if (titleView != null) {
            titleView.setText(title);
        }
        if (resolutionView != null) {
            resolutionView.setText(resolution);
        }
    }

    /**
     * 整个item点击
     */
    public void setItemClickListener(View.OnClickListener listener) {
        if (itemView != null) {
            itemView.setOnClickListener(listener);
        }
    }
}
