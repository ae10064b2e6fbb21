/*
 * Relaunches the captured package on the card's virtual display after the phone task was removed,
 * then verifies the launch after 2 s.
 */
package com.jalririx.launcher.card;

public class GaodeNavOffRunnable implements Runnable {
    public final GaodeServiceCallback callback;

    public GaodeNavOffRunnable(GaodeServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.startMiniMap(callback.pkgName);
        callback.owner.postCheckOpenStatus(callback.pkgName, 2000);
    }
}
