package com.jalririx.launcher.map.wms;

import app.navigation.display.DisplayStackCallback;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DisplayStack;

import java.util.ArrayList;

public abstract class BaseDisplayAnimation implements DisplayStackCallback {

    public final ArrayList<TransitionListener> listeners = new ArrayList<>(1);
    public IDisplayStackManager.StateType stateType;

    public BaseDisplayAnimation(IDisplayStackManager.StateType stateType) {
        this.stateType = stateType;
    }

    @Override
    public void setTransitionListener(TransitionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void dispatchStackChange(DisplayStack from, DisplayStack to, boolean end) {
        for (TransitionListener listener : listeners) {
            if (end) {
                listener.onTransitionEnd(from, to);
            } else {
                listener.onTransitionStart(from, to);
            }
        }
    }

    public IDisplayStackManager.StateType getStateType() {
        return stateType;
    }
}
