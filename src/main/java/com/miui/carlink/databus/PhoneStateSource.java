package com.miui.carlink.databus;

import com.miui.carlink.databus.p2cdatastructure.PhoneState;

/**
 * The phone state of the running audio channel, so that changes made elsewhere (thermal alert)
 * travel with the call state the channel keeps; a fresh state while no channel has started.
 */
public final class PhoneStateSource {
    private PhoneStateSource() {
    }

    public static PhoneState getPhoneState() {
        AudioChannel channel = AudioChannel.sInstance;
        if (channel != null && channel.phoneState != null) {
            return channel.phoneState;
        }
        return new PhoneState(0);
    }
}
