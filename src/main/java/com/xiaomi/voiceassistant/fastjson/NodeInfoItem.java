/*
 * Middle level of the node tree, holding the nodeIdInfos list of page-id entries. toString prints
 * that list through each element's own toString.
 */
package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NodeInfoItem {
    @SerializedName("nodeIdInfos")
    private List<NodeIdInfosItem> nodeIdInfos;

    public List<NodeIdInfosItem> getNodeIdInfos() {
        return this.nodeIdInfos;
    }

    public void setNodeIdInfos(List<NodeIdInfosItem> nodeIdInfos) {
        this.nodeIdInfos = nodeIdInfos;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("NodeInfoItem{nodeIdInfos = '");
        sb.append(this.nodeIdInfos);
        sb.append("'}");
        return sb.toString();
    }
}
