package com.miui.carlink.castfwk.wireless;

/**
 * What the phone keeps of a car it has authenticated with (stored as JSON by ConfigReader under
 * the car's id): the car's id and its authentication token.
 */
public class ValidationMessage {
    private String deviceId;
    private String authentication;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }
}
