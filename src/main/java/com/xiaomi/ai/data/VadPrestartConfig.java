/*
 * Wraps one flag that Gson reads from the vad_prestart key; a missing key leaves it false.
 */
package com.xiaomi.ai.data;

import com.google.gson.annotations.SerializedName;

public class VadPrestartConfig {
    @SerializedName("vad_prestart")
    private boolean mVadPrestart;

    public boolean isVadPrestart() {
        return mVadPrestart;
    }

    public void setVadPrestart(boolean vadPrestart){
        this.mVadPrestart = vadPrestart;
    }

    @Override
    public String toString() {
        // Output has the form VadPrestartConfig{vad_prestart = 'false'}.
        return "VadPrestartConfig{" +
                "vad_prestart = '" + mVadPrestart + '\'' +
                "}";
    }
}
