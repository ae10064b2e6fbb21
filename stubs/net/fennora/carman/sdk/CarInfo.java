// Stand-in for the partner head unit SDK's connected-car description (net.fennora.carman.sdk),
// written from DataService: the size of the virtual display the car shows.
package net.fennora.carman.sdk;

import androidx.annotation.NonNull;

public class CarInfo {
    private final int virtualDisplayWidth;
    private final int virtualDisplayHeight;

    public CarInfo(int virtualDisplayWidth, int virtualDisplayHeight) {
        this.virtualDisplayWidth = virtualDisplayWidth;
        this.virtualDisplayHeight = virtualDisplayHeight;
    }

    public int getVirtualDisplayWidth() {
        return virtualDisplayWidth;
    }

    public int getVirtualDisplayHeight() {
        return virtualDisplayHeight;
    }

    @NonNull
    @Override
    public String toString() {
        return "CarInfo(" + virtualDisplayWidth + "x" + virtualDisplayHeight + ")";
    }
}
