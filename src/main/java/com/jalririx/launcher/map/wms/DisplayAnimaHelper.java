/*
 * Runs a stack transition by looking up an animation controller on the entering and exiting
 * displays for the relevant state, attaching a shared callback and starting both. The callback
 * reports results back to the old top display: a top change becomes onStackPushed and a switch
 * becomes onStackPopped.
 */
package com.jalririx.launcher.map.wms;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.navigationrouting.NavigationParams;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.view.BaseDisplayWrapper;
import com.miui.carlink.castfwk.CastController;

import navigation.NavigationStackListener;

public class DisplayAnimaHelper {
    public final NavigationStackListener.StackChangeListener animaCallback = new NavigationStackListener.StackChangeListener() {
        @Override
        public void onTopChanged(DisplayStack newTop, DisplayStack oldTop) {
            // Stacks that are not wrappers are ignored.
            if (oldTop instanceof BaseDisplayWrapper) {
                ((BaseDisplayWrapper) oldTop).onStackPushed(newTop);
            }
        }

        @Override
        public void onStackSwitched(DisplayStack newTop, DisplayStack oldTop) {
            if (oldTop instanceof BaseDisplayWrapper) {
                ((BaseDisplayWrapper) oldTop).onStackPopped(newTop);
            }
        }
    };

    /**
     * isBack picks FINISH for the exit side, otherwise STOP; needLoop picks START for the enter
     * side, otherwise RESUME. For example, a back navigation with needLoop false looks up an exit
     * FINISH controller and an enter RESUME controller.
     */
    public void startSwitchAnimation(boolean isBack, DisplayStack exit, DisplayStack enter, boolean needLoop, NavigationParams params) {
        IDisplayStackManager.StateType exitStateType = isBack ? IDisplayStackManager.StateType.FINISH
                : IDisplayStackManager.StateType.STOP;
        IDisplayStackManager.StateType enterStateType = needLoop ? IDisplayStackManager.StateType.START
                : IDisplayStackManager.StateType.RESUME;

        // The enter side runs before the exit side; either side is skipped when its stack is null
        // or has no controller for its state.
        if (enter != null) {
            NavigationStackListener enterAnimation = enter.getStateController(enterStateType);
            if (enterAnimation != null) {
                LogUtils.logDebug("DisplayAnimaHelper", "startPushAnima push start Anima");
                CastController.flashFrameTemporary();
                enterAnimation.setStackChangeListener(animaCallback);
                enterAnimation.onNavigate(needLoop, exit, enter, params);
            }
        }

        if (exit != null) {
            NavigationStackListener exitAnimation = exit.getStateController(exitStateType);
            if (exitAnimation != null) {
                CastController.flashFrameTemporary();
                exitAnimation.setStackChangeListener(animaCallback);
                exitAnimation.onStackUpdated(isBack, enter, exit);
            }
        }
    }
}
