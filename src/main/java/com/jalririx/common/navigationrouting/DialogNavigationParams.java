/*
 * NavigationParams for a dialog target that also carries the DisplayStack it belongs to. The stack
 * is not a constructor argument, so it stays null until setDisplayStack is called.
 */
package com.jalririx.common.navigationrouting;

import com.jalririx.common.display.IDisplayStackManager;

public class DialogNavigationParams extends NavigationParams {


    public DisplayStack displayStack;

    public DialogNavigationParams(String pkg, IDisplayStackManager.MyDisplayType goDisplayType, INavigationRouting.NavigationFrom from) {
        super(pkg, goDisplayType, from);
    }

    public DisplayStack getDisplayStack() {
        return displayStack;
    }

    public void setDisplayStack(DisplayStack displayStack) {
        this.displayStack = displayStack;
    }
}
