package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.annotations.SerializedName;

/**
 * The app that holds the media session at the moment.
 */
public class CurrentPlayInfo {
    @SerializedName("pkg_name")
    private String pkgName;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
