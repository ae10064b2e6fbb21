// Stand-in for the partner head unit SDK (net.fennora.carman): takes the USB-accessory intent the app
// received and opens the accessory link to the head unit. Without a head unit the accessory is kept
// for the car end to pick up.
package net.fennora.carman;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.util.Log;

public class AccessoryManager {
    private static final AccessoryManager instance = new AccessoryManager();
    private Parcelable accessory;
    private boolean autoConnect;

    public static AccessoryManager getInstance() {
        return instance;
    }

    public void onReceiveIntent(Context context, Intent intent, boolean autoConnect) {
        this.accessory = intent == null ? null : intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
        this.autoConnect = autoConnect;
        Log.i("AccessoryManager", "onReceiveIntent accessory=" + accessory + " autoConnect=" + autoConnect);
    }

    public Parcelable getAccessory() {
        return accessory;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }
}
