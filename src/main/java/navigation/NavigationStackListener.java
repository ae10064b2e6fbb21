/*
 * Callback contract for display-stack navigation: onNavigate and onStackUpdated report a move from
 * an old to a target DisplayStack, and the nested StackChangeListener hears top changes and stack
 * switches.
 */
package navigation;

import com.jalririx.common.navigationrouting.DisplayStack;
import com.jalririx.common.navigationrouting.NavigationParams;

public interface NavigationStackListener {

    void onNavigate(boolean transfer, DisplayStack oldStack, DisplayStack targetStack, NavigationParams navigationParams);

    void onStackUpdated(boolean matchTop, DisplayStack oldStack, DisplayStack targetStack);

    void setStackChangeListener(StackChangeListener listener);

    interface StackChangeListener {
        void onTopChanged(DisplayStack oldDisplay, DisplayStack newDisplay);
        /**
         * Argument order differs from onTopChanged: the new stack comes first here.
         */
        void onStackSwitched(DisplayStack newDisplay, DisplayStack oldDisplay);
    }
}
