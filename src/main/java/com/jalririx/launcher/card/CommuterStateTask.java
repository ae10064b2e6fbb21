/*
 * Carries the home and company address flags queried by MapStartedListener onto the main thread,
 * and hands them with the map package to the shared FastNavCard instance when one exists. states
 * must hold at least two entries: index 0 is the home flag and index 1 the company flag.
 */
package com.jalririx.launcher.card;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.view.FastNavCard;

public class CommuterStateTask implements Runnable {
    public final MapStartedListener mapStartedListener;
    public final boolean[] states;
    public final String pkgName;

    public CommuterStateTask(MapStartedListener mapStartedListener, boolean[] states, String pkgName) {
        this.mapStartedListener = mapStartedListener;
        this.states = states;
        this.pkgName = pkgName;
    }

    @Override
    public void run() {
        boolean hasHomeAddress = states[0];
        boolean hasCompanyAddress = states[1];
        if (FastNavCard.getInstance() != null) {
            LogUtils.debug(CardAdapter.TAG, "setCommuterState : " + "hasHomeAddress=" + hasHomeAddress + ", hasCompanyAddress=" + hasCompanyAddress);
            FastNavCard.getInstance().setCommuterState(hasHomeAddress, hasCompanyAddress, pkgName);
        } else {
            LogUtils.debug(CardAdapter.TAG, "FastNavCard is null");
        }
    }
}
