/*
 * Serializable record pairing a device code with a millisecond timestamp; BleScreenOffWakeUp
 * compares timestamps to choose which record a full store overwrites, and update refreshes the
 * timestamp when the same code is saved again.
 */
package com.miui.carlink.castfwk.wireless.bt;

import java.io.Serializable;

public class UniqueCodeInfo implements Serializable {
    /**
     * 序列化版本ID
     */
    private static final long serialVersionUID = 4289871348338937112L;
    // 设备唯一码
    private String mUniqueCode = null;
    // 时间戳
    private long mMilliSecond = 0;

    /**
     * Leaves the code null and the time 0; BleScreenOffWakeUp skips null codes when building scan
     * bytes and when writing Settings.Global.
     */
    public UniqueCodeInfo() {
    }

    // 新建记录，时间戳取当前时间
    public UniqueCodeInfo(String uniqueCode) {
        this.mUniqueCode = uniqueCode;
        /*记录插入时间*/
        this.mMilliSecond = System.currentTimeMillis();
    }

    // 使用已有的时间戳创建记录
    public UniqueCodeInfo(String uniqueCode, long milliSecond) {
        this.mUniqueCode = uniqueCode;
        this.mMilliSecond = milliSecond;
    }

    public long getMilliSecond() {
        return mMilliSecond;
    }

    public String getUniqueCode() {
        return mUniqueCode;
    }

    @Override
    public String toString() {
        return "[uniqueCode:" + mUniqueCode + " milliSecond:" + mMilliSecond + "]";
    }

    /*更新时间戳*/
    public void update() {
        mMilliSecond = System.currentTimeMillis();
    }
}
