/*
 * Runs once the phone task is gone: it opens the map for the captured package, shows the phone
 * toast and verifies after 2 s that the task exists.
 */
package com.jalririx.launcher.card;

import com.jalririx.launcher.map.MapController;

public class GaodeNavRunnable implements Runnable {
    public final GaodeServiceCallback callback;

    public GaodeNavRunnable(GaodeServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        MapController.getInstance().openMapSelected(callback.owner.getContext(),
                callback.pkgName);
        callback.owner.showToastOnDefaultDisplay();
        callback.owner.postCheckOpenStatus(callback.pkgName, 2000);
    }
}
