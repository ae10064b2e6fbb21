/*
 * Used when the service connection returned no bundle: it starts the card map as in the
 * navigation-off case and checks after 2000 ms that it opened.
 */
package com.jalririx.launcher.card;

public class GaodeStartMapRunnable implements Runnable {
    private final ServiceConnectCallback owner;

    public GaodeStartMapRunnable(ServiceConnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.startMiniMap(owner.pkgName);
        owner.view.postCheckOpenStatus(owner.pkgName, 2000);
    }
}
