/*
 * Plain bean with snake_case fields for a Bluetooth device entry: a count, a distance held as
 * text, a friendly name, a MAC address and a UUID. Getters and setters keep the underscored names.
 */
package com.xiaomi.voiceassistant.fastjson;

public class BluetoothBean {
    /**
     * Because the field names contain underscores, a mapper working from field names reads keys
     * such as beacon_count and friendly_name directly.
     */
    private int beacon_count;
    /**
     * distance is a String rather than a number.
     */
    private String distance;
    private String friendly_name;
    private String mac;
    private String uuid;

    public int getBeacon_count() {
        return this.beacon_count;
    }

    public String getDistance() {
        return this.distance;
    }

    public String getFriendly_name() {
        return this.friendly_name;
    }

    public String getMac() {
        return this.mac;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setBeacon_count(int beacon_count) {
        this.beacon_count = beacon_count;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFriendly_name(String friendly_name) {
        this.friendly_name = friendly_name;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
