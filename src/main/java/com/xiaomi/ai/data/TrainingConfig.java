/*
 * Carries a single string that Gson reads from intro_video; it stays null when the key is absent.
 */
package com.xiaomi.ai.data;

import com.google.gson.annotations.SerializedName;

public class TrainingConfig {
    @SerializedName("intro_video")
    private String mIntroVideo;

    public String getIntroVideo() {
        return mIntroVideo;
    }

    public void setIntroVideo(String introVideo) {
        mIntroVideo = introVideo;
    }
}
