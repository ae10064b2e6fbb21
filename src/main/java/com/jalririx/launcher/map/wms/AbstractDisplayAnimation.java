/*
 * Base for a per-state display animation controller that keeps a small deduplicated list of stack
 * listeners and passes stack-change notifications on to them.
 */
package com.jalririx.launcher.map.wms;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DisplayStack;

import java.util.ArrayList;

import navigation.NavigationStackListener;

public abstract class AbstractDisplayAnimation implements NavigationStackListener {

    public final ArrayList<StackChangeListener> listeners = new ArrayList<>(1);

    public IDisplayStackManager.StateType stateType;

    public AbstractDisplayAnimation(IDisplayStackManager.StateType stateType) {
        this.stateType = stateType;
    }


    @Override
    public void setStackChangeListener(StackChangeListener listener) {
        // contains uses equals, so registering the same listener twice keeps only one entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * needLoop true reports a stack switch and false a top change; listeners are called in
     * registration order.
     */
    public void notifyListeners(DisplayStack newTop, DisplayStack oldTop, boolean needLoop) {
        for (StackChangeListener listener : listeners) {
            if (needLoop) {
                listener.onStackSwitched(newTop, oldTop);
            } else {
                listener.onTopChanged(newTop, oldTop);
            }
        }
    }

    public IDisplayStackManager.StateType getStateType() {
        return stateType;
    }
}
