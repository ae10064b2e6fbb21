package com.jalririx.launcher.navigationrouting;

import androidx.annotation.NonNull;

import com.jalririx.common.display.BaseFloatWindowDisplayStack;

/**
 * Opens a float window by handing the params to their owner and pushing it onto the stack, and
 * closes it again on a back request.
 */
public class FloatWindowNavigationDispatcher
        implements
        NavigationRouting.NavigationDispatcher<BaseFloatWindowDisplayStack.FloatWindowNavParams> {

    @Override
    public void go(@NonNull BaseFloatWindowDisplayStack.FloatWindowNavParams navigationParams) {

        // Params with no owner are ignored; a back request takes the owner off the stack.
        if (navigationParams.getOwner() != null) {
            if (navigationParams.isBack()) {
                navigationParams.getOwner().popFromStack();
            } else {
                navigationParams.getOwner().setNavParams(navigationParams);
                navigationParams.getOwner().pushToStack();
            }
        }
    }

}
