/*
 * Value holder for where an IoT device is, given as optional home, room and area string slots that
 * stay empty until set. IoTDevice decodes it as the content of its position slot, and the setters
 * return this so several can be chained.
 */
package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainType;
import com.xiaomi.ai.api.intent.Slot;

import optional.Optional;

public class IoTDevicePosition implements DomainType {
    private Optional<Slot<String>> home = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<String>> area = Optional.empty();

    public Optional<Slot<String>> getArea() {
        return this.area;
    }

    public Optional<Slot<String>> getHome() {
        return this.home;
    }

    public Optional<Slot<String>> getRoom() {
        return this.room;
    }

    public IoTDevicePosition setArea(Slot<String> area) {
        this.area = Optional.ofNullable(area);
        return this;
    }

    public IoTDevicePosition setHome(Slot<String> home) {
        this.home = Optional.ofNullable(home);
        return this;
    }

    public IoTDevicePosition setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }
}
