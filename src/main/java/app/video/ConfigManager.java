package app.video;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.Constants;
import com.jalririx.common.utils.LogUtils;

public class ConfigManager {

    /**
     * The preference is a string such as "30s", and every "s" is stripped before parsing, giving
     * 30. "0" or an unparsable value gives 0, and the unparsable case is logged.
     */
    public static int getWlanP2PTimeInt() {
        String value = getWlanP2PTime();
        if(value.equals("0")) {
            return 0;
        } else {
            try {
                return Integer.parseInt(value.replace("s", ""));
            } catch (Exception e) {
                LogUtils.logDebug("ConnectSetting", "getWlanP2PTimeInt error");
            }
        }
        return 0;
    }

    public static String getWlanP2PTime() {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getString("wlan_p2p_time", "0");
    }

    /**
     * Each switch below defaults to false when never stored.
     */
    public static boolean isLowResolutionWindows() {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getBoolean("car_min_windows_low_resolution", false);
    }

    /**
     * The cast density chosen in the connect settings; 0 when never chosen or not a number.
     */
    public static int getDensity() {
        try {
            return Integer.parseInt(Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getString("car_connect_density", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Whether a car connected without a saved record gets one for the next auto-connect.
     */
    public static boolean isConnectSupported() {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getBoolean("car_connect_auto_connect", true);
    }

    public static boolean isAutoConnectExit() {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getBoolean("car_connect_auto_connect_exit", false);
    }

    public static boolean isMapMobileMode() {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getBoolean("car_map_mobile_mode", false);
    }

    /** Car-link (not UCar) mode of the map launch; off unless the audio/video preference "car_link_mode" is set. */
    public static boolean isCarLinkMode() {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getBoolean("car_link_mode", false);
    }

    public static boolean isAutoBluetoothSet() {
        return Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getBoolean("car_connect_auto_bluetooth_set", false);
    }
}
