/*
 * Pairs a BluetoothDevice with an int state; both fields are public, so they can be changed
 * directly as well as read through the getters.
 */
package com.jalririx.common.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceInfo {
    public BluetoothDevice device;
    public int state;

    public BluetoothDeviceInfo(BluetoothDevice device, int state) {
        this.device = device;
        this.state = state;
    }

    public BluetoothDevice getDevice() {
        return this.device;
    }

    public int getState() {
        return this.state;
    }
}
