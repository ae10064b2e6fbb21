/*
 * Registers itself as the DeviceService when constructed and answers capability queries by
 * delegating to its own DeviceCapability instance.
 */
package com.miui.carlink.castfwk;

import device.CodecCapability;
import device.capability.DeviceCapabilityProvider;
import device.capability.DeviceService;

public class CastingServiceProvider implements DeviceService {
    public final DeviceCapability controller = new DeviceCapability();

    public CastingServiceProvider() {
        DeviceCapabilityProvider.setDeviceService(this);
    }

    @Override
    public CodecCapability getCapabilities() {
        return controller.queryCodecCapability();
    }
}
