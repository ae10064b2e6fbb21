/*
 * A display entry for one selectable voice, as listed in TtsVendorSettings.vendorOptions, with
 * text already resolved and media kept as resource ids.
 */
package com.xiaomi.voiceassistant.utils.model;

import android.content.res.Resources;

import app.voice.assistant.ContextRegistry;

public class TtsVendorOption {
    public String id;
    public String vendor;
    public String name;
    public String shortName;
    public String summary;
    public int iconRes;
    // 提供给用户点击播放试听的资源
    public int sampleRes;
    /**
     * A string resource id kept unresolved, unlike the three texts resolved in the constructor.
     */
    public int talkBackRes;
    /**
     * Empty for most built-in voices; the second XiaoMi voice sets it to tell it apart from the
     * first.
     */
    public String modelTag;

    public TtsVendorOption(String id, String vendor, int nameRes, int shortNRes, int summaryRes, int icon, int sampleRes, int talkBackRes, String modelTag) {
        // The texts are resolved once, through the registered context, which must be available
        // before the first instance is built. They do not follow a later locale change.
        Resources res = ContextRegistry.getInstance().getContext().getResources();
        this.id = id;
        this.vendor = vendor;
        this.name = res.getString(nameRes);
        this.shortName = res.getString(shortNRes);
        this.summary = res.getString(summaryRes);
        this.iconRes = icon;
        this.sampleRes = sampleRes;
        this.talkBackRes = talkBackRes;
        this.modelTag = modelTag;
    }
}
