// Stand-in for the account's device cloud (the devices bound to the user's account, e.g. sound boxes), a
// server that can't be had: no devices are bound.
package app.device;

public class DeviceInfoHelper {
    /**
     * The bound devices as the cloud lists them: {"data":[{"category":..}, ..]}.
     */
    public static String requestDeviceInfo() {
        return "{\"data\":[]}";
    }
}
