/*
 * Minimal RecyclerView view holder that keeps only the item view and adds nothing of its own.
 */
package com.jalririx.launcher.settings.car.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CommonKBViewHolder extends RecyclerView.ViewHolder {
    public CommonKBViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
