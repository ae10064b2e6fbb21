/*
 * Reports a key as being at the list edge based on the adapter position of the item that holds
 * focus. Up on the first item and right on the last item count as edge keys. Every other case,
 * including no containing item being found, falls through to the parent class's own edge check.
 */
package com.jalririx.launcher.settings.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.view.AutoFocusRecyclerView;

public class AppFocusRecyclerView extends AutoFocusRecyclerView {
    public AppFocusRecyclerView(Context context) {
        super(context);
    }

    public AppFocusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppFocusRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*
     * 焦点位于首项或末项时,消费会越界的按键
     */
    @Override
    public boolean isAtEdgeForKey(KeyEvent event) {
        // The holder is looked up from the focused child, so only the item that holds focus
        // decides the edge.
        RecyclerView.ViewHolder holder = this.findContainingViewHolder(this.getFocusedChild());
        if (holder != null) {
            // getBindingAdapterPosition gives NO_POSITION (-1) while an item is not bound, so the
            // first-item check cannot match then.
            final int position = holder.getBindingAdapterPosition();
            final int itemCount = this.getItemCount();
            final boolean isLastElement = (position == (itemCount - 1));
            final boolean isFirstElement = (position == 0);

            if (event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN && isLastElement) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && isFirstElement) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && isLastElement) {
                return true;
            }

        }

        return super.isAtEdgeForKey(event);


    }
}
