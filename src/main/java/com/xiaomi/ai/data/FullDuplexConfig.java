/*
 * Holds the card timeouts and model list that Gson fills from five JSON keys. Each card size has
 * separate plain and Bluetooth timeout fields, and no getter falls back from one to the other. A
 * missing numeric key leaves its field at 0, and a missing aec_model leaves the list null.
 */
package com.xiaomi.ai.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FullDuplexConfig {
    /**
     * small card超时时间
     */
    @SerializedName("small_card_timeout")
    private int mSmallCardTimeout;
    /**
     * AEC模型
     */
    @SerializedName("aec_model")
    private List<String> mAecModel;
    /**
     * big card超时时间
     */
    @SerializedName("big_card_timeout")
    private int mBigCardTimeout;
    /**
     * small card超时时间（蓝牙场景下）
     */
    @SerializedName("small_card_bt_timeout")
    private int mSmallCardBtTimeout;
    /**
     * big card超时时间（蓝牙场景下）
     */
    @SerializedName("big_card_bt_timeout")
    private int mBigCardBtTimeout;

    /**
     * Returns the stored list reference itself, so a caller that changes the list changes this
     * config too. The result is null if aec_model was absent from the JSON and no setter call has
     * filled it.
     */
    public List<String> getAecModel() {
        return mAecModel;
    }

    /**
     * This is read independently of getBigCardTimeout; a zero here is returned as zero, not
     * replaced by the non-Bluetooth value.
     */
    public int getBigCardBtTimeout() {
        return mBigCardBtTimeout;
    }

    public int getBigCardTimeout() {
        return mBigCardTimeout;
    }

    public int getSmallCardBtTimeout() {
        return mSmallCardBtTimeout;
    }

    public int getSmallCardTimeout() {
        return mSmallCardTimeout;
    }

    public void setAecModel(List<String> aecModel) {
        mAecModel = aecModel;
    }

    public void setBigCardBtTimeout(int bigCardBtTimeout) {
        mBigCardBtTimeout = bigCardBtTimeout;
    }

    public void setBigCardTimeout(int bigCardTimeout) {
        mBigCardTimeout = bigCardTimeout;
    }

    public void setSmallCardBtTimeout(int smallCardBtTimeout) {
        mSmallCardBtTimeout = smallCardBtTimeout;
    }

    public void setSmallCardTimeout(int smallCardTimeout) {
        mSmallCardTimeout = smallCardTimeout;
    }

    @Override
    public String toString() {
        // Labels use field names without the m prefix rather than the JSON keys. The list prints
        // through its own toString, or as null, for example FullDuplexConfig{smallCardTimeout=5,
        // aecModel=[a, b], bigCardTimeout=0, ...}.
        return
                "FullDuplexConfig{" +
                        "smallCardTimeout=" + mSmallCardTimeout +
                        ", aecModel=" + mAecModel +
                        ", bigCardTimeout=" + mBigCardTimeout +
                        ", smallCardBtTimeout=" + mSmallCardBtTimeout +
                        ", bigCardBtTimeout=" + mBigCardBtTimeout +
                        "}";
    }
}
