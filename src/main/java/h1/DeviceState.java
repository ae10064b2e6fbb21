package h1;

import android.view.View;

/**
 * Holds the map's floating button while it is shown on the car display: MapFloatingButton sets itself here when
 * its window is set up and clears it when removed.
 */
public final class DeviceState {
    private static View mapFloatBtnView;

    private DeviceState() {
    }

    public static synchronized void setMapFloatBtnView(View view) {
        mapFloatBtnView = view;
    }
}
