/*
 * Supplies device codec capability to the projection layer: it registers itself with AsrCallback
 * when constructed and answers getProvider from a DeviceCodecCapability it owns.
 */
package com.miui.carlink.castfwk;

import codec.CodecCapabilityInfo;

import projection.AsrCallback;
import projection.ServiceProvider;

public class ServiceProviderHolder implements ServiceProvider {

    public final DeviceCodecCapability delegate;

    public ServiceProviderHolder() {
        delegate = new DeviceCodecCapability();
        AsrCallback.register(this);
    }

    @Override
    public CodecCapabilityInfo getProvider() {
        return delegate.getCodecCapability();
    }
}
