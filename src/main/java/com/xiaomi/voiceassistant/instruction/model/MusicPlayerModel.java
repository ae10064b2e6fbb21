/*
 * Bundles an int code, a string key and an arbitrary payload object into one LiveEvent that can be
 * posted on the event bus; getKet and setKet read and write the key, and every field stays
 * mutable.
 */
package com.xiaomi.voiceassistant.instruction.model;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class MusicPlayerModel implements LiveEvent {
    private int mCode;
    private String mKey;
    private Object mObject;

    public MusicPlayerModel(int code, String key, Object object) {
        mCode = code;
        mKey = key;
        mObject = object;
    }

    public int getCode() {
        return mCode;
    }

    public String getKet() {
        return mKey;
    }

    public Object getObject() {
        return mObject;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setKet(String ket) {
        mKey = ket;
    }

    public void setObject(Object object) {
        mObject = object;
    }
}
