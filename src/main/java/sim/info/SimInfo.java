/*
 * Immutable holder for four SIM identity strings, all set once by the constructor; toBundle copies
 * them into an Android Bundle, and toString prints that Bundle.
 */
package sim.info;

import android.os.Bundle;

/**
 * SIM 卡信息
 */
public class SimInfo {

    /**
     * 卡序列号
     */
    public final String iccid;

    /**
     * 移动用户识别码
     */
    public final String imsi;

    /**
     * 运营商编码
     */
    public final String mccmnc;

    /**
     * 手机号码
     */
    public final String line1Number;


    public SimInfo(String iccid, String imsi, String mccmnc, String line1Number) {
        this.iccid = iccid;
        this.imsi = imsi;
        this.mccmnc = mccmnc;
        this.line1Number = line1Number;
    }

    public Bundle toBundle() {
        // Builds a fresh Bundle on every call, keyed by the field names; null fields are stored
        // under their keys as null values.
        Bundle bundle = new Bundle();
        bundle.putString("iccid", iccid);
        bundle.putString("imsi", imsi);
        bundle.putString("mccmnc", mccmnc);
        bundle.putString("line1Number", line1Number);
        return bundle;
    }

    @Override
    public String toString() {
        return toBundle().toString();
    }
}
