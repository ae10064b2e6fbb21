package app.template;

/**
 * The device the user picked to answer the request (voice core).
 */
public class DeviceInfo2 {
    public final String deviceName;
    public final String deviceId;

    public DeviceInfo2(String deviceName, String deviceId) {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
    }
}
