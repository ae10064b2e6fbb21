/*
 * Holds a list of device strings that Gson reads from the devices key; the list is null if the key
 * is absent, and the getter returns the stored reference.
 */
package com.xiaomi.ai.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VoiceWaveConfig {
    @SerializedName("devices")
    private List<String> mDevices;

    public List<String> getDevices() {
        return mDevices;
    }

    public void setDevices(List<String> devices) {
        this.mDevices = devices;
    }

    @Override
    public String toString() {
        // The list prints through its own toString, giving for example VoiceWaveConfig{devices=[a,
        // b]} or VoiceWaveConfig{devices=null}.
        return "VoiceWaveConfig{" +
                "devices=" + mDevices +
                "}";
    }
}
