/*
 * Holder for a spacer row in the resolution list; it keeps no views and binding has nothing to
 * set.
 */
package com.jalririx.launcher.settings.phone.resolution;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分辨率列表中divider的ViewHolder
 */
public class DividerViewHolder extends RecyclerView.ViewHolder {
    public DividerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind() {
        // 分隔线无需额外绑定，这里占位
    }
}
