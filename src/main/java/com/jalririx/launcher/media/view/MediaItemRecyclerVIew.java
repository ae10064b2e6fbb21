/*
 * Intercepts D-pad keys that would leave the list at its edges and hands them to an
 * OnEdgeFocusListener instead of the default RecyclerView handling. dispatchKeyEvent asks
 * handleEdgeKey2 first, which finds the focused child's adapter position and checks the edge rule
 * for the pressed direction. The row tests use the GridLayoutManager span count, and fall back to
 * the first or last item for any other layout manager.
 */
package com.jalririx.launcher.media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jalririx.common.view.TvRecyclerView;

public class MediaItemRecyclerVIew extends TvRecyclerView {
    public OnEdgeFocusListener edgeFocusListener;
    public MediaItemRecyclerVIew(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // A consumed edge key never reaches the parent class's focus search.
        if (handleEdgeKey2(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    public void setOnEdgeFocusListener(OnEdgeFocusListener listener) {
        this.edgeFocusListener = listener;
    }

    /**
     * No action check is made, so the listener receives both the down and the up event of an edge
     * key. Left is treated as an edge only at position 0 and right only at the last item, not at
     * every row boundary.
     */
    public boolean handleEdgeKey2(KeyEvent event) {
        if (edgeFocusListener == null) {
            return false;
        }
        View focusedChild = getFocusedChild();
        if (focusedChild == null) {
            return false;
        }
        int position = getChildAdapterPosition(focusedChild);
        int itemCount = getItemCount();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (isInFirstRow(position)) {
                    edgeFocusListener.onEdgeKey(focusedChild, event);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (isInLastRow(position)) {
                    edgeFocusListener.onEdgeKey(focusedChild, event);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (position == 0) {
                    edgeFocusListener.onEdgeKey(focusedChild, event);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (position == itemCount - 1) {
                    edgeFocusListener.onEdgeKey(focusedChild, event);
                    return true;
                }
                break;
            default:
        }
        return false;
    }


    /**
     * 判断指定位置是否处于第一行
     */
    public boolean isInFirstRow(int position) {
        // With span 4, positions 0 to 3 count as the first row; a position of -1 returns false.
        if (getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            return position >= 0 && position < spanCount;
        } else {
            // 不是 GridLayoutManager 时只判断第一项
            return position == 0;
        }
    }

    public boolean isInLastRow(int position) {
        if (getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            // Ceiling division: 10 items with span 4 give (10+3)/4 = 3 rows, so position 8 (row 2)
            // is in the last row and position 7 (row 1) is not.
            int totalRows = (getItemCount() + spanCount - 1) / spanCount;
            int currentRow = position / spanCount;
            return currentRow == totalRows - 1;
        } else {
            // 不是 GridLayoutManager 时只判断最后一项
            return position == getItemCount() - 1;
        }
    }

    /**
     * Receives the focused child and the key event whenever a key is intercepted at an edge.
     */
    public interface OnEdgeFocusListener {
        void onEdgeKey(View view, KeyEvent event);
    }

    public MediaItemRecyclerVIew(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaItemRecyclerVIew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
