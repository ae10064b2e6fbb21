package com.jalririx.launcher.navigationrouting;

import androidx.annotation.NonNull;

import com.jalririx.common.display.BaseFloatWindowDisplayStack;

/**
 * Opens a float window by handing the params to their owner and pushing it onto the stack.
 */
public class FloatWindowNavigationDispatcher
        implements
        NavigationRouting.NavigationDispatcher<BaseFloatWindowDisplayStack.FloatWindowNavParams> {

    @Override
    public void go(@NonNull BaseFloatWindowDisplayStack.FloatWindowNavParams navigationParams) {

        // Params with no owner are ignored, and there is no separate back handling here.
        if (navigationParams.getOwner() != null) {
            navigationParams.getOwner().setNavParams(navigationParams);
            navigationParams.getOwner().pushToStack();
        }
    }

}
