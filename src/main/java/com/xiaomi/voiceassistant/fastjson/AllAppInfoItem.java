package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.annotations.SerializedName;

/**
 * One installed app in the accessibility info: package and version.
 */
public class AllAppInfoItem {
    @SerializedName("pkg_name")
    private String pkgName;
    @SerializedName("version_code")
    private int versionCode;
    @SerializedName("version_name")
    private String versionName;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
