package com.xiaomi.voiceassistant.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import card.ScrollListener;

/**
 * Card holder; when the root view implements ScrollListener it receives the scroll calls of the
 * card, otherwise scrollListener stays null.
 */
public class BaseCardViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout container;
    public int position;
    public ScrollListener scrollListener;

    public BaseCardViewHolder(View itemView) {
        super(itemView);
        container = itemView instanceof FrameLayout ? (FrameLayout) itemView : null;
        scrollListener = itemView instanceof ScrollListener ? (ScrollListener) itemView : null;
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
