/*
 * Base for a per-state navigation listener that sends one animation event to each of its
 * registered callbacks. stateType is fixed at construction and exposed through getStateType.
 * setStackChangeListener ignores a callback that is already present, so registering the same object again
 * never doubles its notifications. dispatchAnima calls onStackSwitched when z is true and
 * onTopChanged otherwise, in registration order.
 */
package com.jalririx.launcher.map.wms;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DisplayStack;

import java.util.ArrayList;
import java.util.Iterator;

import navigation.NavigationStackListener;

public abstract class DisplayAnimaDispatcher implements NavigationStackListener {

    public final ArrayList<StackChangeListener> listeners = new ArrayList<>(1);
    public IDisplayStackManager.StateType stateType;

    public DisplayAnimaDispatcher(IDisplayStackManager.StateType stateType) {
        this.stateType = stateType;
    }

    @Override
    public void setStackChangeListener(StackChangeListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void dispatchAnima(DisplayStack displayStack, DisplayStack displayStack2, boolean z) {
        Iterator<StackChangeListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            StackChangeListener next = it.next();
            if (z) {
                next.onStackSwitched(displayStack, displayStack2);
            } else {
                next.onTopChanged(displayStack, displayStack2);
            }
        }
    }

    public IDisplayStackManager.StateType getStateType() {
        return this.stateType;
    }
}
