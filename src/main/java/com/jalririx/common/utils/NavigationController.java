/*
 * Forwards navigation, call, audio and messaging commands from one shared instance to whichever
 * NavigationCallback was set last. Each command does nothing while no callback is set, so callers
 * need no null check of their own. setCallback replaces the receiver outright, and setting null
 * turns all forwarding off.
 */
package com.jalririx.common.utils;

/**
 * 导航控制器，将调用转发给已设置的回调。
 */
public final class NavigationController {
    /**
     * The single receiver of all forwarded commands. It is public, so it can also be assigned
     * directly, bypassing setCallback.
     */
    public NavigationCallback callback;
    public static NavigationController navigationController = null;

    public static NavigationController getInstance() {
        if (navigationController == null) {
            navigationController = new NavigationController();
        }
        return navigationController;
    }

    public void stopNavigation() {
        if (callback != null) {
            callback.stopNavigation();
        }
    }

    /**
     * Forwards to muteAudio. The callback has no method of its own named for exiting.
     */
    public void exitNavigation() {
        if (callback != null) {
            callback.muteAudio();
        }
    }

    public void endCall() {
        if (callback != null) {
            callback.endCall();
        }
    }

    public void startNavigation() {
        if (callback != null) {
            callback.startNavigation();
        }
    }

    public void hideNavigationView() {
        if (callback != null) {
            callback.hideNavigationView();
        }
    }

    public void resetRoute() {
        if (callback != null) {
            callback.resetRoute();
        }
    }

    public void hangUpPhone2() {
        if (callback != null) {
            callback.hangUpPhone();
        }
    }

    public void sendMessage(String msg) {
        if (callback != null) {
            callback.sendMessage(msg);
        }
    }

    public void setDestination(String poi) {
        if (callback != null) {
            callback.setDestination(poi);
        }
    }

    public void quitNavigation2() {
        if (callback != null) {
            callback.quitNavigation();
        }
    }

    public void restartNavigation() {
        if (callback != null) {
            callback.restartNavigation();
        }
    }

    /**
     * The level is passed on unchecked, so any range rule belongs to the callback.
     */
    public void setVolume(int volumeLevel) {
        if (callback != null) {
            callback.setVolume(volumeLevel);
        }
    }

    /**
     * The new callback takes effect from the next forwarded call. The previous one is not
     * notified.
     */
    public void setCallback(NavigationCallback callback) {
        this.callback = callback;
    }

    public void pauseNavigation() {
        if (callback != null) {
            callback.pauseNavigation();
        }
    }


    /**
     * Receives the forwarded commands. Each of its methods is reached by exactly one controller
     * method, and calls arrive on the caller's thread because the controller forwards them
     * directly.
     */
    public interface NavigationCallback {

        void startNavigation();

        void pauseNavigation();

        void restartNavigation();

        void stopNavigation();

        void sendMessage(String msg);

        void hideNavigationView();

        void setDestination(String poi);

        void endCall();

        void hangUpPhone();

        void setVolume(int volume);

        void muteAudio();

        void resetRoute();

        void quitNavigation();
    }

}
