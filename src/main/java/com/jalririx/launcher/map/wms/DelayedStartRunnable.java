/*
 * Hands the card display a MapStarterHelper StartMinMapTask built from the listener's card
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
        // StartMinMapTask is an inner class, so it needs the listener's MapStarterHelper as its
        // enclosing instance.
        listener.cardMinMapDisplay.getEventControl().enqueueTask(listener.mapStarterHelper.new StartMinMapTask(
                listener.cardMinMapDisplay, listener.context, listener.params, false));
    }
}
