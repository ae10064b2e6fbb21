/*
 * Contract for any source that reports the device's codec capabilities.
 */
package device.capability;

import device.CodecCapability;

public interface DeviceService {

    CodecCapability getCapabilities();
}
