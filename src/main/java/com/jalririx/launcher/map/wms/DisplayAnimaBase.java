/*
 * Base for stack animations that fan out stack events to registered StackChangeListeners.
 * dispatchAnimation reports to every listener either a finished stack change or a top change,
 * chosen by isFinish.
 */
package com.jalririx.launcher.map.wms;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DisplayStack;

import java.util.ArrayList;

import navigation.NavigationStackListener;

/**
 * Base class for display animation handling.
 */
public abstract class DisplayAnimaBase implements NavigationStackListener {
    public IDisplayStackManager.StateType mStateType;
    /**
     * Initial capacity 1; setListener rejects a listener already present by equals, so registering
     * again is a no-op.
     */
    public final ArrayList<NavigationStackListener.StackChangeListener> mListeners = new ArrayList<>(1);

    public DisplayAnimaBase(IDisplayStackManager.StateType stateType) {
        this.mStateType = stateType;
    }

    @Override
    public void setStackChangeListener(NavigationStackListener.StackChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * All listeners get the same call, in registration order: onStackChanged when isFinish is
     * true (onStackSwitched), otherwise onTopChanged.
     */
    public void dispatchAnimation(DisplayStack fromStack, DisplayStack toStack, boolean isFinish) {
        for (NavigationStackListener.StackChangeListener listener : mListeners) {
            if (isFinish) {
                listener.onStackSwitched(fromStack, toStack);
            } else {
                listener.onTopChanged(fromStack, toStack);
            }
        }
    }

    public IDisplayStackManager.StateType getStateType() {
        return mStateType;
    }
}
