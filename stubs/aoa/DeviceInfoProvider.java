// Stand-in for the maker's AOA device-info parser (not served anywhere): the car puts its identity
// into the USB accessory's serial string, here a JSON object
// {"id","name","vid","model","auth","versionCode","version","manufacturer"}; parse keeps the last one.
package aoa;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoProvider {
    private static JSONObject info = new JSONObject();

    private DeviceInfoProvider() {
    }

    public static boolean parse(String serial) {
        if (serial == null) {
            return false;
        }
        try {
            JSONObject parsed = new JSONObject(serial);
            if (parsed.optString("id").isEmpty()) {
                return false;
            }
            info = parsed;
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static String getDeviceId() {
        return info.optString("id");
    }

    public static String getName() {
        return info.optString("name");
    }

    public static String getVendorId() {
        return info.optString("vid");
    }

    public static String getModel() {
        return info.optString("model");
    }

    public static String getAuthentication() {
        return info.optString("auth");
    }

    public static String getVersionCode() {
        return info.optString("versionCode");
    }

    public static String getVersion() {
        return info.optString("version");
    }

    public static String getManufacturer() {
        return info.optString("manufacturer");
    }
}
