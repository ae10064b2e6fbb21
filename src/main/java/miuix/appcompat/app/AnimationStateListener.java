/*
 * Receives animation state and progress updates; only onStateChanged and onProgressChanged must be
 * implemented, since the deprecated hooks default to empty bodies.
 */
package miuix.appcompat.app;

import java.util.Collection;

import miuix.animation.listener.UpdateInfo;

public interface AnimationStateListener {

    void onStateChanged(int state);

    void onProgressChanged(int stat, float progress, int what);

    @Deprecated
    default void onBegin(Object obj) {
    }

    @Deprecated
    default void onUpdate(Object obj, Collection<UpdateInfo> collection) {
    }

    @Deprecated
    default void onEnd(Object obj) {
    }
    @Deprecated
    default void onValueChanged(float value, float progress) {
    }
}
