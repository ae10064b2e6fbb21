/*
 * Queues a new StartMinMapTask on the card display, built from the values stored in
 * BigMapStartListener.
 */
package com.jalririx.launcher.map.wms;

public class StartNavigationRunnable implements Runnable {
    public final BigMapStartListener listener;

    public StartNavigationRunnable(BigMapStartListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // StartMinMapTask is an inner class of MapStarterHelper, so it must be created through
        // listener.helper.new. Its last argument is false.
        listener.cardDisplay.getEventControl().enqueueTask(listener.helper.new StartMinMapTask(listener.cardDisplay, listener.context, listener.navParams, false));
    }
}
