/*
 * Keeps a stored flag, "wifi_direct_check_5g" in SpUtil, that decides whether Wi-Fi Direct use
 * depends on the device supporting the 5 GHz band. setCheckState writes the flag, and
 * getCheckState reads it with false as the default. isEnable combines the flag with the hardware
 * answer from support5G.
 */
package net.fennora.carman.common.base;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import net.fennora.carman.bridge.BuildConfigBridge;
import net.fennora.carman.utils.L;
import net.fennora.carman.utils.SpUtil;

public class WifiDirectUtil
{
    private static final String TAG = "WifiDirectUtil";

    public static boolean getCheckState() {
        boolean state = SpUtil.getBoolean(MainApplication.getInstance(),
                "wifi_direct_check_5g", false);
        L.d(TAG, "getCheckState:"+state);
        return state;
    }

    /**
     * When the flag is off the result is true with no hardware query. Only when the flag is on
     * does a device without 5 GHz support give false.
     */
    public static boolean isEnable() {
        boolean check = SpUtil.getBoolean(MainApplication.getInstance(),
                "wifi_direct_check_5g", false);
        if (check) {
            boolean isEnable = support5G();
            L.d(TAG, "isEnable:"+isEnable);
            return isEnable;
        }
        else {
            L.d(TAG, "no need to check 5g support");
            return true;
        }
    }

    public static void setCheckState(boolean state) {
        L.d(TAG, "setCheckState:"+state);
        // On the Moto tool build the stored value is always false, so isEnable there always
        // returns true.
        if (BuildConfigBridge.getImpl().isMotoTool()) {
            state = false;
        }
        SpUtil.put(MainApplication.getInstance(),
                "wifi_direct_check_5g", state);
    }

    public static boolean support5G() {
        WifiManager wifiManager = (WifiManager) MainApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        boolean result = false;
        // If no WifiManager is available, the device is reported as having no 5 GHz support.
        if (wifiManager != null) {
            result = wifiManager.is5GHzBandSupported();
        }
        L.d(TAG, "sdk:"+Build.VERSION.SDK_INT+", support5G:"+result);
        return result;
    }
}
