/*
 * Restricts vertical drag reordering of app-item rows in a list backed by PreferenceGroupAdapter,
 * for use with an ItemTouchHelper. getMovementFlags decides for each row whether a drag may start
 * and in which direction. onMove checks each proposed target position against minPosition,
 * sectionEnd and dragLimit, then hands the source and target positions to an OnItemMoveListener.
 * The bounds are fields set through the constructor and setters, with -1 meaning a bound is off,
 * and both callbacks read them on every call. Swiping is never enabled, because every swipe flag
 * passed to makeMovementFlags is 0.
 */
package com.jalririx.launcher.settings.phone.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.launcher.settings.phone.preference.UCarAppItemPreference;

import launcher.AppItem2;

public class CastAppItemDragHelperCallBack extends ItemTouchHelper.Callback {
    /**
     * Only view holders whose getItemViewType() equals this value can be dragged.
     */
    public final int draggableViewType;
    public final int minPosition;
    /**
     * Last position of the reorderable section, or -1 for no bound; rows and drop targets beyond
     * sectionEnd + 1 are locked.
     */
    public int sectionEnd = -1;

    public final OnItemMoveListener moveListener;
    /**
     * Highest target position for app items that isDraggable rejects, or -1 for no limit; only
     * onMove checks it.
     */
    public int dragLimit = -1;

    public CastAppItemDragHelperCallBack(int viewType, int minPos, OnItemMoveListener listener) {
        moveListener = listener;
        this.draggableViewType = viewType;
        this.minPosition = minPos;
    }

    @Nullable
    public final PreferenceGroupAdapter getPreferenceAdapter(@NonNull RecyclerView recyclerView) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof PreferenceGroupAdapter) {
            return (PreferenceGroupAdapter) adapter;
        }
        return null;
    }

    // Items in modes 4 to 7 may always move and are not bound by the drag limit.
    public final boolean isDraggable(AppItem2 item) {
        return item.getCount() == 4 ||
                item.getCount() == 5 ||
                item.getCount() == 6 ||
                item.getCount() == 7;
    }

    public void setSectionEnd(int sectionEnd) {
        this.sectionEnd = sectionEnd;
    }

    public void setDragLimit(int dragLimit) {
        this.dragLimit = dragLimit;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Any layout manager that is not a LinearLayoutManager gets no movement at all.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return makeMovementFlags(0, 0);
        }

        if (viewHolder.getItemViewType() != draggableViewType) {
            return makeMovementFlags(0, 0);
        }

        // Rows more than one past the section end cannot start a drag: with sectionEnd 8, row 9
        // may still be dragged but row 10 may not.
        if (sectionEnd != -1 && viewHolder.getAdapterPosition() > sectionEnd + 1) {
            return makeMovementFlags(0, 0);
        }
        final int moveFlags;
        PreferenceGroupAdapter preferenceAdapter = getPreferenceAdapter(recyclerView);
        if (preferenceAdapter == null) {
            return makeMovementFlags(0, 0);
        }
        Preference preference = preferenceAdapter.getItem(viewHolder.getAdapterPosition());
        if (preference instanceof UCarAppItemPreference) {
            UCarAppItemPreference uCarAppItemPreference = (UCarAppItemPreference) preference;
            if (isDraggable(uCarAppItemPreference.getAppItem())) {
                moveFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                // Items that isDraggable rejects stop at the section edges: with minPosition 2 and
                // sectionEnd 8, such an item at 2 can only move down, at 8 only up, and in between
                // either way.
                if (minPosition != -1 && viewHolder.getAdapterPosition() == minPosition) {
                    moveFlags = ItemTouchHelper.DOWN;
                } else if (sectionEnd != -1 && viewHolder.getAdapterPosition() == sectionEnd) {
                    moveFlags = ItemTouchHelper.UP;
                } else {
                    moveFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
            }
        } else {
            // Rows of the draggable view type that are not UCarAppItemPreference get zero flags,
            // so they stay fixed.
            moveFlags = 0;
        }
        return makeMovementFlags(moveFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // A negative adapter position means a holder is not bound to adapter data, so the move is
        // refused.
        if (target.getAdapterPosition() < 0 || source.getAdapterPosition() < 0) {
            return false;
        }

        // Check if target is within section end.
        if (sectionEnd != -1 && target.getAdapterPosition() > sectionEnd + 1) {
            return false;
        }
        // Nothing may be dropped above minPosition, whatever kind of item is being moved.
        if (minPosition != -1 && target.getAdapterPosition() < minPosition) {
            return false;
        }

        PreferenceGroupAdapter preferenceAdapter = getPreferenceAdapter(recyclerView);
        if (preferenceAdapter == null) {
            return false;
        }
        Preference preference = preferenceAdapter.getItem(source.getAdapterPosition());
        // Check if target is within drag limit.
        if (dragLimit != -1 && preference instanceof UCarAppItemPreference) {
            AppItem2 sourceItem = ((UCarAppItemPreference) preference).getAppItem();
            if (!isDraggable(sourceItem)) {
                if (target.getAdapterPosition() > dragLimit) {
                    return false;
                }
            }
        }

        // The callback reorders nothing itself; the listener is expected to move the data. With no
        // listener the move is still reported as accepted.
        if (moveListener != null) {
            moveListener.onItemMove(recyclerView, source.getAdapterPosition(), target.getAdapterPosition());
        }

        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    /**
     * Receives the adapter positions of each accepted drag step, so one long drag can produce
     * several calls.
     */
    public interface OnItemMoveListener {
        void onItemMove(RecyclerView recyclerView, int from, int to);
    }
}
