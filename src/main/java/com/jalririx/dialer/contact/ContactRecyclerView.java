/*
 * Steers D-pad focus in the contact list. It moves between rows with FocusFinder and falls back to
 * nearby adapter positions when FocusFinder finds nothing. At the top edge it sends focus to the
 * emergency contacts list or to another view. isAtEdgeForKey reports the top and bottom edges, and
 * onEdgeKey decides where focus goes from there, using the views that ContactsListFragment stores
 * in FocusHelper. The view acts as its own edge listener: it registers in every constructor and on
 * each attach, and unregisters on detach.
 */
package com.jalririx.dialer.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.view.AutoFocusRecyclerView;

import focus.FocusNavigator;

import app.ui2.FocusHelper;

public class ContactRecyclerView extends AutoFocusRecyclerView implements AutoFocusRecyclerView.OnEdgeFocusListener {

    public ContactRecyclerView(Context context) {
        super(context);
        registerEdgeListener();
    }

    public ContactRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerEdgeListener();
    }

    public ContactRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerEdgeListener();
    }

    @Override
    public boolean onEdgeKey(View nextFocus, KeyEvent event) {

        if (UcarFocusManager.isUpOrLeft(event)) {
            EmergencyContactsRecyclerView emergencyRecycler = FocusHelper.getEmergencyRecycler();
            if (emergencyRecycler != null && emergencyRecycler.getVisibility() == VISIBLE) {
                UcarFocusManager.focusRecyclerViewOnFirstItem(emergencyRecycler);
            } else {
                FocusHelper.requestFocusSafely(FocusHelper.getSecondFocusView());
            }
        }

        return true;
    }

    @Override
    public void moveFocusLeft() {
        // When no view lies to the left, the method tries one position back and then two;
        // moveFocusRight does the same forward.
        moveFocus(View.FOCUS_LEFT, -1, -2);
    }

    @Override
    public void moveFocusRight() {
        moveFocus(View.FOCUS_RIGHT, 1, 2);
    }

    @Override
    public boolean isAtEdgeForKey(final KeyEvent event) {
        RecyclerView.ViewHolder focusedHolder = findContainingViewHolder(getFocusedChild());
        if (focusedHolder != null) {
            // Positions 0 and 1 both count as the top edge, so up or left from the second row
            // counts as leaving the list; down or right from the last position is the bottom edge.
            boolean isLastEdge = (focusedHolder.getBindingAdapterPosition() == (getItemCount() - 1));
            boolean isFirstEdge = (focusedHolder.getBindingAdapterPosition() == 0 || focusedHolder.getBindingAdapterPosition() == 1);
            if (UcarFocusManager.isDownOrRight(event) && isLastEdge) {
                return true;
            }
            if (UcarFocusManager.isUpOrLeft(event) && isFirstEdge) {
                return true;
            }
        }
        return super.isAtEdgeForKey(event);
    }


    /**
     * Moving left from position 5 first tries FocusFinder; if that finds nothing it tries position
     * 4, then position 3 if focus has still not moved. Positions with no laid-out holder, such as
     * -1 and -2 from row 0, are skipped and focus stays where it is.
     */
    public final void moveFocus(int direction, int offset, int secondOffset) {
        View currentFocused = getFocusedChild();
        if (currentFocused == null) {
            return;
        }

        View nextFocus = FocusFinder.getInstance().findNextFocus(
                this,
                currentFocused.findFocus(),
                direction
        );

        if (focusAndScroll(nextFocus, direction)) {
            return;
        }

        RecyclerView.ViewHolder holder = findContainingViewHolder(currentFocused);
        if (holder == null) {
            return;
        }

        int position = holder.getBindingAdapterPosition();
        focusAdapterPosition(position + offset, direction);
        // The second attempt runs only when the first one did not move focus.
        if (getFocusedChild() != currentFocused) {
            return;
        }
        focusAdapterPosition(position + secondOffset, direction);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is repeated on attach because detach removes the listener.
        registerEdgeListener();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The edge listener is removed on detach and set again on attach, so the view is a
        // listener of itself only while attached.
        setOnEdgeFocusListener(null);
    }

    public final void registerEdgeListener() {
        setOnEdgeFocusListener(this);
    }

    /**
     * Returns false only for a null target, which lets moveFocus fall back to adapter positions;
     * otherwise it calls focusView and then scrollEdge in the given direction.
     */
    public final boolean focusAndScroll(View target, int direction) {
        if (target == null) {
            return false;
        }
        focusView(target);
        scrollEdge(target, direction);
        return true;
    }

    public final void focusAdapterPosition(int position, int direction) {
        RecyclerView.ViewHolder targetHolder = findViewHolderForAdapterPosition(position);
        if (targetHolder == null) {
            return;
        }

        // Focus goes to a focusable view inside the row, not to the row itself.
        View nextFocus = FocusNavigator.findFocusableDescendant(targetHolder.itemView, true);
        focusAndScroll(nextFocus, direction);
    }
}
