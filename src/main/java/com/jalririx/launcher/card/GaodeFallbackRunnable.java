/*
 * Used when no bundle arrived: relaunches the captured package on the card's display, then
 * verifies after 2 s.
 */
package com.jalririx.launcher.card;

public class GaodeFallbackRunnable implements Runnable {
    public final GaodeServiceCallback callback;

    public GaodeFallbackRunnable(GaodeServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.startMiniMap(callback.pkgName);
        callback.owner.postCheckOpenStatus(callback.pkgName, 2000);
    }
}
