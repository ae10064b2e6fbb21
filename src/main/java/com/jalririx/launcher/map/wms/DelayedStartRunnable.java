/*
 * Hands the card display a MapStarterHelper RestartMinMapTask built from the listener's card
 * display, context and params, with false as the last argument.
 */
package com.jalririx.launcher.map.wms;

public class DelayedStartRunnable implements Runnable {
    public final NavigationStartListener listener;

    public DelayedStartRunnable(NavigationStartListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // RestartMinMapTask is an inner class, so it needs the listener's MapStarterHelper as its
        // enclosing instance.
        listener.cardMinMapDisplay.getEventControl().removeTask(listener.mapStarterHelper.new RestartMinMapTask(
                listener.cardMinMapDisplay, listener.context, listener.params, false));
    }
}
