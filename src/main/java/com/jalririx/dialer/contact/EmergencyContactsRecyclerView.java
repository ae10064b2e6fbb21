/*
 * A RecyclerView for the emergency contact list that handles D-pad navigation itself.
 * dispatchKeyEvent moves focus between neighbouring items and turns a centre key press into a
 * click on the focused item. At the first or last item it calls handleEdgeKey, which sends focus
 * out of the list to FocusHelper's second focus view above or the contact recycler below.
 */
package com.jalririx.dialer.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.manager.focus.UcarFocusManager;

import app.ui2.FocusHelper;

public class EmergencyContactsRecyclerView extends RecyclerView {

    public EmergencyContactsRecyclerView(Context context) {
        super(context);
    }

    public EmergencyContactsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmergencyContactsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Up/left moves focus to FocusHelper.getSecondFocusView and down/right to getContactRecycler;
     * any other key does nothing.
     */
    public final void handleEdgeKey(KeyEvent event) {
        if (UcarFocusManager.isUpOrLeft(event)) {
            FocusHelper.requestFocusSafely(FocusHelper.getSecondFocusView());
        } else if (UcarFocusManager.isDownOrRight(event)) {
            FocusHelper.requestFocusSafely(FocusHelper.getContactRecycler());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focused = this.getFocusedChild();
        if (focused == null) {
            return false; // 没有 child 持有焦点，交给系统默认逻辑
        }
        // Only ACTION_DOWN is handled here, so each press moves focus once; the matching ACTION_UP
        // goes to the default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        int position = this.getChildAdapterPosition(focused);
        int itemCount = getItemCount();
        boolean isUpOrLeft = UcarFocusManager.isUpOrLeft(event);
        boolean isDownOrRight = UcarFocusManager.isDownOrRight(event);
        // With a single item, position 0 is also itemCount - 1, so both directions leave the list.
        if (position == 0 && isUpOrLeft) {
            handleEdgeKey(event);  // 在第一项按上/左 → 焦点移出列表
            return true;
        }
        if (position == itemCount - 1 && isDownOrRight) {
            handleEdgeKey(event);  // 在最后一项按下/右 → 焦点移出列表
            return true;
        }
        if (isDownOrRight) {
            RecyclerView.ViewHolder holder =
                    this.findViewHolderForAdapterPosition(position + 1);
            // A null holder means the neighbour item is not laid out yet. The event then falls
            // through to the default handling, which passes it to the superclass.
            if (holder != null) {
                holder.itemView.requestFocus();
                return true;
            }
        } else if (isUpOrLeft) {
            RecyclerView.ViewHolder holder =
                    this.findViewHolderForAdapterPosition(position - 1);
            if (holder != null) {
                holder.itemView.requestFocus();
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            RecyclerView.ViewHolder holder =
                    this.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                holder.itemView.performClick();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Counts through the layout manager and returns 0 when none is set, so the edge checks then
     * compare against -1.
     */
    public int getItemCount() {
        LayoutManager lm = getLayoutManager();
        return lm == null ? 0 : lm.getItemCount();
    }
}
