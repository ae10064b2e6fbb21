/*
 * Extends TvRecyclerView to catch D-pad keys at the list's edges before normal dispatch and hand
 * them to an OnEdgeFocusListener. dispatchKeyEvent asks dispatchEdgeKey first; only unhandled keys
 * reach the superclass. Edge rows come from the layout manager: span count for a
 * GridLayoutManager, otherwise first and last item. The default listener calls handleUpOrLeft,
 * which moves focus to FocusHelper's first focus view.
 */
package com.jalririx.dialer.calllog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.view.TvRecyclerView;

import app.ui2.FocusHelper;

public class CallLogRecyclerView extends TvRecyclerView {
    /**
     * Set in every constructor; setting it to null turns edge handling off, since dispatchEdgeKey
     * then returns false.
     */
    public OnEdgeFocusListener edgeFocusListener;

    public interface OnEdgeFocusListener {
        void onEdgeKey(View view, KeyEvent event);
    }

    public CallLogRecyclerView(Context context) {
        super(context);
        edgeFocusListener = (view, event) -> handleEdgeKey(view, event);
    }

    public CallLogRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgeFocusListener = (view, event) -> handleEdgeKey(view, event);
    }

    public CallLogRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        edgeFocusListener = (view, event) -> handleEdgeKey(view, event);
    }

    // 默认的边缘按键处理
    private void handleEdgeKey(View view, KeyEvent event) {
        handleUpOrLeft(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A consumed edge key never reaches super, so the list's own focus search does not run for
        // it.
        if (dispatchEdgeKey(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setOnEdgeFocusListener(OnEdgeFocusListener listener) {
        this.edgeFocusListener = listener;
    }

    /**
     * 处理左上角转移到指定焦点
     */
    public void handleUpOrLeft(KeyEvent event) {
        // Acts only when UcarFocusManager.isUpOrLeft accepts the event and a first focus view
        // exists.
        if (UcarFocusManager.isUpOrLeft(event) && FocusHelper.getFirstFocusView() != null) {
            FocusHelper.getFirstFocusView().requestFocus();
        }
    }

    /**
     * The key action is not checked, so both the down and up events of an edge key reach the
     * listener.
     */
    public boolean dispatchEdgeKey(KeyEvent event) {
        if (edgeFocusListener == null) return false;
        View focused = getFocusedChild();
        if (focused == null) return false;
        int pos = getChildAdapterPosition(focused);
        int count = getItemCount();
        int last = count - 1;

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (isFirstRow(pos)) {
                    edgeFocusListener.onEdgeKey(focused, event);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (isLastRow(pos)) {
                    edgeFocusListener.onEdgeKey(focused, event);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left and right test the first and last adapter position, not the edges of each
                // grid row.
                if (pos == 0) {
                    edgeFocusListener.onEdgeKey(focused, event);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (pos == last) {
                    edgeFocusListener.onEdgeKey(focused, event);
                    return true;
                }
                break;
        }
        return false;
    }

    public boolean isFirstRow(int pos) {
        if (getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
            int spanCount = grid.getSpanCount();
            // With 3 spans, positions 0 to 2 form the first row.
            return pos >= 0 && pos < spanCount;
        } else {
            return pos == 0;
        }
    }

    public boolean isLastRow(int pos) {
        RecyclerView.LayoutManager lm = getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) lm;
            int spanCount = grid.getSpanCount();
            int totalItems = getItemCount();
            // 7 items over 3 spans gives (7+2)/3 = 3 rows; position 6 is on row 6/3 = 2, the last,
            // while position 5 is not.
            int totalRows = (totalItems + spanCount - 1) / spanCount; // 向上取整得到总行数
            return pos / spanCount == totalRows - 1;
        } else {
            // In a linear layout only the final item counts as the last row.
            return pos == getItemCount() - 1;
        }
    }

}
