package app.carlink3;

import android.view.Display;
import android.view.Surface;

/**
 * Callbacks from AlraRenProxy; every method has a default, so implementers override only the
 * ones they need.
 */
public interface ProxyListener {

    default void onClientInfoConnectionDisconnect() {

    }

    /**
     * Returning null lets the proxy ask the next listener instead.
     */
    default Display onCreateSystemDisplay(int width, int height, int densityDpi, int flags, Surface surface) {
        return null;
    }


    default void onMicStateChanged(boolean enabled) {

    }

}
