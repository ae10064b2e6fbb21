package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.ContextPayload;
import com.xiaomi.ai.api.common.NamespaceName;

import java.util.List;

import optional.Optional;

public class DeviceBinding {

    /**
     * A bluetooth device found or bound.
     */
    public static class DeviceResult {
        private Optional<String> friendly_name = Optional.empty();
        private Optional<String> mac = Optional.empty();
        private Optional<String> uuid = Optional.empty();

        public DeviceResult() {
        }

        public DeviceResult setFriendlyName(String friendlyName) {
            this.friendly_name = Optional.ofNullable(friendlyName);
            return this;
        }

        public DeviceResult setMac(String mac) {
            this.mac = Optional.ofNullable(mac);
            return this;
        }

        public DeviceResult setUuid(String uuid) {
            this.uuid = Optional.ofNullable(uuid);
            return this;
        }
    }

    /**
     * Context: the bluetooth devices bound to this device.
     */
    @NamespaceName(name = "PairBluetooth", namespace = "DeviceBinding")
    public static class PairBluetooth implements ContextPayload {
        private Optional<List<DeviceResult>> bound = Optional.empty();

        public PairBluetooth() {
        }

        public PairBluetooth setBound(List<DeviceResult> bound) {
            this.bound = Optional.ofNullable(bound);
            return this;
        }
    }
}
