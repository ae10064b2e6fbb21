/*
 * Decides whether something is switched on for this device. The config comes through Gson and
 * holds a global device_open flag and a list of allowed imei strings.
 */
package com.xiaomi.voiceassistant.fastjson;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceConfigInfo {
    @SerializedName("device_open")
    private boolean deviceOpen;
    @SerializedName("imei")
    private List<String> imeiList;

    /**
     * Returns true at once when the global flag is set, whatever imei is. Otherwise it needs a
     * non-empty imei and a non-null, non-empty list. It then compares imei exactly with each
     * entry, trimming only the entry: entry " 42 " matches "42", but imei " 42" matches nothing.
     */
    public boolean checkOpenState(String imei) {
        if (isDeviceOpen()) {
            return isDeviceOpen();
        }
        if (TextUtils.isEmpty(imei)) {
            return false;
        }
        List<String> imeiList = this.imeiList;
        if (imeiList == null || imeiList.size() == 0) {
            return false;
        }
        for (int i = 0; i < this.imeiList.size(); i++) {
            if (imei.equals(this.imeiList.get(i).trim())) {
                return true;
            }
        }
        return false;
    }

    public List<String> getImeiList() {
        return this.imeiList;
    }

    public boolean isDeviceOpen() {
        return this.deviceOpen;
    }

    public void setDeviceOpen(boolean deviceOpen) {
        this.deviceOpen = deviceOpen;
    }

    public void setImeiList(List<String> imeiList) {
        this.imeiList = imeiList;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("DeviceConfig{imeiList=");
        sb.append(this.imeiList);
        sb.append(", deviceOpen=");
        sb.append(this.deviceOpen);
        sb.append("}");
        return sb.toString();
    }
}
