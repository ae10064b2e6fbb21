/*
 * Lets only the item the listener marks as deletable be swiped, and only to the right. Dragging
 * and reordering are disabled. The card follows the finger and fades as it moves. A finished swipe
 * reports the item's position, and every end of an interaction restores the view and tells the
 * listener.
 */
package com.jalririx.launcher.notification.view;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeToDeleteHelper extends ItemTouchHelper.Callback {
    public final SwipeDeleteListener listener;

    public SwipeToDeleteHelper(SwipeDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
            @NonNull RecyclerView.ViewHolder viewHolder) {
        // Every other position gets no movement flags, so it cannot be swiped at all.
        int position = viewHolder.getAdapterPosition();
        if (position == listener.getDeletablePosition()) {
            return makeMovementFlags(0, ItemTouchHelper.RIGHT);
        } else {
            return makeMovementFlags(0, 0);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            viewHolder.itemView.setTranslationX(dX);
            // Caps the translation at the item's own width, so the card never slides further than
            // one width.
            float maxSwipeDistance = getItemWidth(viewHolder);
            viewHolder.itemView.setTranslationX(Math.min(dX, maxSwipeDistance));
            // Fades linearly with distance. For example, on a 400px wide item, dX = 100 gives
            // alpha 0.75.
            float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
        }
    }

    public interface SwipeDeleteListener {
        void onSwipeStart();
        void onItemSwiped(int position);
        void onSwipeReset();
        int getDeletablePosition();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The view is tagged before the listener runs, so code reacting to the removal can see the
        // tag.
        viewHolder.itemView.setTag("no_animator");
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The overridden onChildDraw moves and fades the view without calling super, so this
        // resets alpha and translation for reuse. onSwipeReset fires after both a finished and a
        // cancelled swipe.
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1f);
        viewHolder.itemView.setTranslationX(0f);
        listener.onSwipeReset();
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            listener.onSwipeStart();
        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder t1) {
        return false;
    }

    public final float getItemWidth(@NonNull RecyclerView.ViewHolder viewHolder) {
        return viewHolder.itemView.getWidth();
    }
}
