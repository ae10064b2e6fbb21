/*
 * Runs when the connected map reports navigation on: it opens the map through MapController,
 * shows the phone toast instead of launching in the card, and checks the open status 2000 ms
 * later.
 */
package com.jalririx.launcher.card;

import com.jalririx.launcher.map.MapController;

public class GaodeNavOnRunnable implements Runnable {
    private final ServiceConnectCallback owner;

    public GaodeNavOnRunnable(ServiceConnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MapController.getInstance()
                .openMapSelected(owner.view.getContext(), owner.pkgName);
        owner.view.showToastOnDefaultDisplay();
        owner.view.postCheckOpenStatus(owner.pkgName, 2000);
    }
}
