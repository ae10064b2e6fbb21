/*
 * Gathers many possible payload fields of an item in one class: two Bluetooth device lists, an id,
 * imei strings, a mode, raw parameter objects, shortcut info and a success flag. Fields that
 * nothing sets stay null, and succeeded stays false.
 */
package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ItemBeanPayload {
    /**
     * bound and devices are separate lists of the same element type. The getters return the stored
     * lists themselves, so a caller's changes to them show up here.
     */
    private ArrayList<BluetoothBean> bound;
    private ArrayList<BluetoothBean> devices;
    private String id;
    private ArrayList<String> imeis;
    private String mode;
    /**
     * Each parameter is kept as a raw Gson JsonObject tree, so readers pull values out by key
     * rather than through typed fields.
     */
    private List<JsonObject> params;
    private ShortcutInfo shortcuts;
    private boolean succeeded;

    public ArrayList<BluetoothBean> getBound() {
        return this.bound;
    }

    public ArrayList<BluetoothBean> getDevices() {
        return this.devices;
    }

    public String getId() {
        return this.id;
    }

    public ArrayList<String> getImeis() {
        return this.imeis;
    }

    public String getMode() {
        return this.mode;
    }

    public List<JsonObject> getParams() {
        return this.params;
    }

    public ShortcutInfo getShortcuts() {
        return this.shortcuts;
    }

    public boolean isSucceeded() {
        return this.succeeded;
    }

    public void setBound(ArrayList<BluetoothBean> bound) {
        this.bound = bound;
    }

    public void setDevices(ArrayList<BluetoothBean> devices) {
        this.devices = devices;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImeis(ArrayList<String> imeis) {
        this.imeis = imeis;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setParams(List<JsonObject> params) {
        this.params = params;
    }

    public void setShortcuts(ShortcutInfo shortcuts) {
        this.shortcuts = shortcuts;
    }

    public void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }
}
