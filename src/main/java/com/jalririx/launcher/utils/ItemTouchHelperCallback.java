/*
 * Lets the selected-apps list be reordered by dragging items left or right, and turns swiping off.
 * ItemTouchHelper calls these methods. getMovementFlags allows horizontal drags only, onChildDraw
 * limits how far a dragged item is drawn, and onMove passes each accepted move to
 * QuickAppSelectedAdapter.moveApp.
 */
package com.jalririx.launcher.utils;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.launcher.market.adapter.card.QuickAppSelectedAdapter;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public final QuickAppSelectedAdapter adapter;

    public ItemTouchHelperCallback(QuickAppSelectedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags are 0, so no swipe gesture starts and onSwiped stays empty.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The translation is drawn only while dragging. In other states super is not called, so no
        // offset is drawn.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            int boundWidth = recyclerView.getWidth();
            // The item at position 0 can't be pulled left past 10 px. For example, dX of -8 is
            // kept and -11 becomes 0.
            if (viewHolder.getAdapterPosition() == 0 && dX < -10) {
                dX = 0;
            }
            // A rightward offset is clamped to the list width, so a dX of 1200 in a 1000 px list
            // draws at 1000.
            dX = dX > boundWidth ? boundWidth : dX;
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        adapter.moveApp(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was accepted once the adapter has been
        // told about it.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
