/*
 * Keeps a list of stack-change listeners for an animation bound to one display state type and
 * forwards each stack transition to them, choosing the callback by whether the transition has
 * ended.
 */
package com.jalririx.launcher.map.wms;

import navigation.NavigationStackListener;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DisplayStack;

import java.util.ArrayList;

public abstract class BaseDisplayAnimation implements NavigationStackListener {

    public final ArrayList<StackChangeListener> listeners = new ArrayList<>(1);
    public IDisplayStackManager.StateType stateType;

    public BaseDisplayAnimation(IDisplayStackManager.StateType stateType) {
        this.stateType = stateType;
    }

    @Override
    public void setStackChangeListener(StackChangeListener listener) {
        // Adds instead of replacing; the equals-based check stops a listener being registered, and
        // then notified, twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void dispatchStackChange(DisplayStack from, DisplayStack to, boolean end) {
        for (StackChangeListener listener : listeners) {
            // end true fires onStackSwitched, otherwise onTopChanged, for each listener in
            // registration order.
            if (end) {
                listener.onStackSwitched(from, to);
            } else {
                listener.onTopChanged(from, to);
            }
        }
    }

    public IDisplayStackManager.StateType getStateType() {
        return stateType;
    }
}
