/*
 * Holds one process-wide DeviceService in a static field and forwards capability queries to it.
 * setDeviceService must run first, because until then getCapabilities logs and returns null.
 */
package device.capability;

import android.util.Log;

import device.CodecCapability;

public class DeviceCapabilityProvider {
    public static DeviceService deviceService;

    public static CodecCapability getCapabilities() {
        DeviceService deviceService = getDeviceService();
        if (deviceService == null) {
            Log.d("DeviceCapabilityProvider", "deviceService is null");
            return null;
        }
        Log.d("DeviceCapabilityProvider", "checkDeviceCapabilities: " + deviceService);
        return deviceService.getCapabilities();
    }

    public static DeviceService getDeviceService() {
        return deviceService;
    }

    public static void setDeviceService(DeviceService service) {
        deviceService = service;
    }
}
