/*
 * Ties one page id to the list of app versions recorded for it. It is the third level of the
 * nesting NodeInfo, NodeInfoItem, NodeIdInfosItem, AppVersionsItem.
 */
package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NodeIdInfosItem {
    /**
     * Unlike the snake_case classes beside it, the JSON keys here are camelCase and equal the
     * field names.
     */
    @SerializedName("appVersions")
    private List<AppVersionsItem> appVersions;
    @SerializedName("pageId")
    private String pageId;

    public List<AppVersionsItem> getAppVersions() {
        return this.appVersions;
    }

    public String getPageId() {
        return this.pageId;
    }

    public void setAppVersions(List<AppVersionsItem> appVersions) {
        this.appVersions = appVersions;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("NodeIdInfosItem{pageId = '");
        sb.append(this.pageId);
        sb.append("',appVersions = '");
        sb.append(this.appVersions);
        sb.append("'}");
        return sb.toString();
    }
}
