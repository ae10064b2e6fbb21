package com.xiaomi.ai.api.intent;

/**
 * The room of a device an intent is carried out on (living room, bedroom, ...).
 */
public class RoomLocation extends GeneralType<String> {
    public RoomLocation() {
    }

    public RoomLocation(String value) {
        this.value = value;
    }

    public static RoomLocation read(String str) {
        return new RoomLocation(str);
    }

    @Override
    public String getValue() {
        return this.value;
    }
}
