package com.xiaomi.voiceassistant.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import card.ScrollListener;

/**
 * Card holder whose root view must itself implement ScrollListener; the constructor casts it and
 * throws ClassCastException otherwise.
 */
public class BaseCardViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout container;
    public int position;
    public ScrollListener scrollListener;

    public BaseCardViewHolder(View itemView) {
        super(itemView);
        // Looks up id 0, so container is null unless a child carries that id.
        container = (FrameLayout) itemView.findViewById(0);
        scrollListener = (ScrollListener) itemView;
    }

    public int getCardPosition() {
        return position;
    }

    /**
     * Columns this card takes in the grid of cards; one outside a grid.
     */
    public int getSpanCount() {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        return params instanceof GridLayoutManager.LayoutParams
                ? ((GridLayoutManager.LayoutParams) params).getSpanSize() : 1;
    }
}
