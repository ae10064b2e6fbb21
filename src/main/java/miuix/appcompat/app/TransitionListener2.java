/*
 * Listener for a transition's state changes and per-frame progress. Only those two methods must be
 * implemented, because the deprecated callbacks have empty default bodies.
 */
package miuix.appcompat.app;

import java.util.Collection;

import miuix.animation.listener.UpdateInfo;

public interface TransitionListener2 {
    void onStateChange(int state);

    void onTransitionProgress(int state, float progress, int frame);

    @Deprecated
    default void onValuesChanged(float min, float max) {
    }

    @Deprecated
    default void onStateChangeStart(Object from) {

    }

    @Deprecated
    default void onUpdatesApplied(Object from, Collection<UpdateInfo> updates) {

    }

    @Deprecated
    default void onTransitionEnd(Object from) {
    }
}
