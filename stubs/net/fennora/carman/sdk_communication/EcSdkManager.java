// Stand-in for the partner head unit's connection SDK manager (net.fennora.carman.sdk_communication.EcSdkManager):
// the car's side is not here; a request to show the car's own desktop is recorded for the car end to read.
package net.fennora.carman.sdk_communication;

import android.util.Log;

public class EcSdkManager {
    private static final EcSdkManager instance = new EcSdkManager();
    private int desktopSwitches;

    public static EcSdkManager getInstance() {
        return instance;
    }

    /** Asks the car to show its own desktop. */
    public void switchCarDesktop() {
        desktopSwitches++;
        Log.i("EcSdkManager", "switchCarDesktop #" + desktopSwitches);
    }

    public int getDesktopSwitchCount() {
        return desktopSwitches;
    }
}
