/*
 * Adds a fixed gap below every RecyclerView item: getItemOffsets keeps the default offsets and
 * then sets the bottom offset to the pixel spacing given at construction.
 */
package com.jalririx.dialer.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemPortDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpaceItemPortDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = spacing;
    }

}
