/*
 * Holds a snapshot of one page's identity: package, page id, app version name and code, a platform
 * version, a node id and a match type. Gson moves it to and from JSON, and @SerializedName binds
 * each field to a snake_case key. The getters and setters only read and store fields, and toString
 * prints every field for logs.
 */
package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.annotations.SerializedName;

public class CurrentPageInfo {
    /**
     * Gson reads and writes this field under the key given here, not under the Java name. A key
     * missing from the input leaves the int at its Java default of 0.
     */
    @SerializedName("last_success_node_id")
    private int lastSuccessNodeId;
    @SerializedName("match_type")
    private String matchType;
    @SerializedName("page_id")
    private String pageId;
    @SerializedName("pkg_name")
    private String pkgName;
    @SerializedName("version_name")
    private String versionName;
    /**
     * Both version numbers are ints, so a JSON value with a fractional part fails Gson parsing
     * instead of being kept as text the way versionName would be.
     */
    @SerializedName("version_code")
    private int versionCode;
    @SerializedName("platform_version")
    private int platformVersion;

    public int getLastSuccessNodeId() {
        return this.lastSuccessNodeId;
    }

    public String getMatchType() {
        return this.matchType;
    }

    public String getPageId() {
        return this.pageId;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public int getPlatformVersion() {
        return this.platformVersion;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setLastSuccessNodeId(int lastSuccessNodeId) {
        this.lastSuccessNodeId = lastSuccessNodeId;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlatformVersion(int platformVersion) {
        this.platformVersion = platformVersion;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Prints all seven fields under their JSON key names, except platformVersion, which appears
     * under its Java name. Every value is wrapped in single quotes, ints included, and a null
     * string prints as null.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("CurrentPageInfo{pkg_name = '");
        sb.append(this.pkgName);
        sb.append("',page_id = '");
        sb.append(this.pageId);
        sb.append("',version_name = '");
        sb.append(this.versionName);
        sb.append("',version_code = '");
        sb.append(this.versionCode);
        sb.append("',platformVersion = '");
        sb.append(this.platformVersion);
        sb.append("',last_success_node_id = '");
        sb.append(this.lastSuccessNodeId);
        sb.append("',match_type = '");
        sb.append(this.matchType);
        sb.append("'}");
        return sb.toString();
    }
}
