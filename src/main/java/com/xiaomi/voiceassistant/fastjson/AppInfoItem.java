package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.annotations.SerializedName;

/**
 * One app listed in all_app_info.json.
 */
public class AppInfoItem {
    @SerializedName("pkg_name")
    private String pkgName;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
