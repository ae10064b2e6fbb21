/*
 * Wraps one flag that Gson reads from the cloud_vad key; a missing key leaves it false.
 */
package com.xiaomi.ai.data;

import com.google.gson.annotations.SerializedName;

public class CloudVadConfig {
    @SerializedName("cloud_vad")
    private boolean mCloudVad;

    public boolean isCloudVad() {
        return mCloudVad;
    }

    public void setCloudVad(boolean cloudVad) {
        this.mCloudVad = cloudVad;
    }

    @Override
    public String toString() {
        // Prints the flag in single quotes under its JSON key name, for example
        // CloudVadConfig{cloud_vad = 'true'}.
        return
                "CloudVadConfig{" +
                        "cloud_vad = '" + mCloudVad + '\'' +
                        "}";
    }
}
