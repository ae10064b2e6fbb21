/*
 * Value holder for the device property an IoT command targets: its name, the service it belongs
 * to, and a value with the value's type and unit. Only service is a nested structure, an
 * IoTDevicePropertyService slot; the other four are string slots. IoTDevice reads it into its
 * property slot.
 */
package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainType;
import com.xiaomi.ai.api.intent.Slot;

import optional.Optional;

public class IoTDeviceProperty implements DomainType {
    private Optional<Slot<String>> name = Optional.empty();
    private Optional<Slot<IoTDevicePropertyService>> service = Optional.empty();
    /**
     * value is held as a string whatever its kind; value_type and value_unit are separate slots,
     * and nothing here checks them against value.
     */
    private Optional<Slot<String>> value = Optional.empty();
    private Optional<Slot<String>> value_type = Optional.empty();
    private Optional<Slot<String>> value_unit = Optional.empty();

    public Optional<Slot<String>> getName() {
        return this.name;
    }

    public Optional<Slot<IoTDevicePropertyService>> getService() {
        return this.service;
    }

    public Optional<Slot<String>> getValue() {
        return this.value;
    }

    public Optional<Slot<String>> getValueType() {
        return this.value_type;
    }

    public Optional<Slot<String>> getValueUnit() {
        return this.value_unit;
    }

    public IoTDeviceProperty setName(Slot<String> name) {
        this.name = Optional.ofNullable(name);
        return this;
    }

    public IoTDeviceProperty setService(Slot<IoTDevicePropertyService> service) {
        this.service = Optional.ofNullable(service);
        return this;
    }

    public IoTDeviceProperty setValue(Slot<String> value) {
        this.value = Optional.ofNullable(value);
        return this;
    }

    public IoTDeviceProperty setValueType(Slot<String> value_type) {
        this.value_type = Optional.ofNullable(value_type);
        return this;
    }

    public IoTDeviceProperty setValueUnit(Slot<String> value_unit) {
        this.value_unit = Optional.ofNullable(value_unit);
        return this;
    }
}
