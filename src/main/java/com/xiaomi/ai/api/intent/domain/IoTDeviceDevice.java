/*
 * Value holder for the device part of an IoT command, which names the device by category,
 * sub-category and name, each an optional string slot. It has no JSON code of its own: IoTDevice
 * reads and writes it as the content of its device slot, and the setters return this so calls can
 * be chained.
 */
package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainType;
import com.xiaomi.ai.api.intent.Slot;

import optional.Optional;

public class IoTDeviceDevice implements DomainType {
    private Optional<Slot<String>> category = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> name = Optional.empty();

    public Optional<Slot<String>> getCategory() {
        return this.category;
    }

    public Optional<Slot<String>> getName() {
        return this.name;
    }

    public Optional<Slot<String>> getSubCategory() {
        return this.sub_category;
    }

    public IoTDeviceDevice setCategory(Slot<String> category) {
        this.category = Optional.ofNullable(category);
        return this;
    }

    public IoTDeviceDevice setName(Slot<String> name) {
        this.name = Optional.ofNullable(name);
        return this;
    }

    public IoTDeviceDevice setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }
}
