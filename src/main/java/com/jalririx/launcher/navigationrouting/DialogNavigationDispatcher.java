/*
 * Shows or dismisses the dialog or alert display carried in the params, which are routed here when
 * their class is exactly DialogNavigationParams. A back request only dismisses. Any other request
 * stores the params on the display and then shows it. A display of any other type is ignored.
 */
package com.jalririx.launcher.navigationrouting;

import androidx.annotation.NonNull;

import com.jalririx.common.display.AlertBaseDisplayStack;
import com.jalririx.common.display.DialogBaseDisplayStack;
import com.jalririx.common.navigationrouting.DialogNavigationParams;

public class DialogNavigationDispatcher implements
        NavigationRouting.NavigationDispatcher<DialogNavigationParams> {
    @Override
    public void go(@NonNull DialogNavigationParams navigationParams) {
        if (navigationParams.isBack()) {
            if (navigationParams.getDisplayStack() instanceof DialogBaseDisplayStack) {
                ((DialogBaseDisplayStack) navigationParams.getDisplayStack()).dismiss();
            } else if (navigationParams.getDisplayStack() instanceof AlertBaseDisplayStack) {
                ((AlertBaseDisplayStack) navigationParams.getDisplayStack()).dismiss();
            }
        } else {
            // The params are set before show(), so the display holds them. goBack later reads them
            // from the top display, marks them as back and routes them here to dismiss it.
            if (navigationParams.getDisplayStack() instanceof DialogBaseDisplayStack) {
                ((DialogBaseDisplayStack) navigationParams.getDisplayStack())
                        .setNavParams(navigationParams);
                ((DialogBaseDisplayStack) navigationParams.getDisplayStack()).show();
            } else if (navigationParams.getDisplayStack() instanceof AlertBaseDisplayStack) {
                ((AlertBaseDisplayStack) navigationParams.getDisplayStack())
                        .setNavParams(navigationParams);
                ((AlertBaseDisplayStack) navigationParams.getDisplayStack()).show();
            }
        }
    }
}
