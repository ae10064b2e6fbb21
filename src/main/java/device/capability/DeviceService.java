package device.capability;

import device.DeviceInfo;

/**
 * Source of DeviceInfo capabilities, registered through DeviceCapabilityProvider.setDeviceService.
 */
public interface DeviceService {

    DeviceInfo getCapabilities();
}
