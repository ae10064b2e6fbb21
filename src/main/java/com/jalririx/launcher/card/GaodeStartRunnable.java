/*
 * Runs when the service returned no result: the map is relaunched in the card as if it were not
 * navigating, followed by the usual 2000 ms status check.
 */
package com.jalririx.launcher.card;

public class GaodeStartRunnable implements Runnable {
    public final GaodeServiceCallback callback;

    public GaodeStartRunnable(GaodeServiceCallback gaodeServiceCallback) {
        this.callback = gaodeServiceCallback;
    }

    @Override
    public void run() {
        callback.owner.startMiniMap(callback.pkgName);
        callback.owner.postCheckOpenStatus(callback.pkgName, 2000);

    }
}
