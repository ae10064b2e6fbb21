/*
 * Value holder for the service a device property belongs to, with optional name, category and
 * sub-module string slots. It is the type of IoTDeviceProperty's service slot, which makes it a
 * second level of nesting below IoTDevice. Each setter wraps its argument in an Optional and
 * returns this.
 */
package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainType;
import com.xiaomi.ai.api.intent.Slot;

import optional.Optional;

public class IoTDevicePropertyService implements DomainType {
    private Optional<Slot<String>> name = Optional.empty();
    private Optional<Slot<String>> category = Optional.empty();
    private Optional<Slot<String>> sub_module = Optional.empty();

    public Optional<Slot<String>> getCategory() {
        return this.category;
    }

    public Optional<Slot<String>> getName() {
        return this.name;
    }

    public Optional<Slot<String>> getSubModule() {
        return this.sub_module;
    }

    public IoTDevicePropertyService setCategory(Slot<String> category) {
        this.category = Optional.ofNullable(category);
        return this;
    }

    public IoTDevicePropertyService setName(Slot<String> name) {
        this.name = Optional.ofNullable(name);
        return this;
    }

    public IoTDevicePropertyService setSubModule(Slot<String> sub_module) {
        this.sub_module = Optional.ofNullable(sub_module);
        return this;
    }
}
