/*
 * Holds the display data for one text-to-speech vendor. The constructor uses the application
 * resources from ContextRegistry to turn the short name, title and summary string ids into text
 * once. The icon, sample and talk-back entries stay as raw resource ids.
 */
package com.xiaomi.voiceassistant.utils.model;

import android.content.res.Resources;

import app.voice.assistant.ContextRegistry;

public class TtsVendorInfo {
    public String key;
    public String brand;
    public String shortName;
    public String title;
    public String summary;
    public int iconRes;
    public int sampleRes;
    public int talkBackRes;
    public String extra;

    /**
     * Each of the three string ids must name an existing resource, since Resources.getString
     * throws otherwise.
     */
    public TtsVendorInfo(String key, String brand, int shortName, int title, int summary,
                         int iconRes, int sampleRes, int talkBackRes, String extra) {
        Resources resources = ContextRegistry.getInstance().getContext().getResources();
        this.key = key;
        this.brand = brand;
        this.shortName = resources.getString(shortName);
        this.title = resources.getString(title);
        this.summary = resources.getString(summary);
        this.iconRes = iconRes;
        this.sampleRes = sampleRes;
        this.talkBackRes = talkBackRes;
        this.extra = extra;
    }
}
