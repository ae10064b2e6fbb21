/*
 * Outermost wrapper of the node tree: a list under the key nodeInfo. Each NodeInfoItem in it holds
 * NodeIdInfosItem entries, which in turn hold AppVersionsItem lists.
 */
package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NodeInfo {
    @SerializedName("nodeInfo")
    private List<NodeInfoItem> nodeInfo;

    public List<NodeInfoItem> getNodeInfo() {
        return this.nodeInfo;
    }

    public void setNodeInfo(List<NodeInfoItem> nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("NodeInfo{nodeInfo = '");
        sb.append(this.nodeInfo);
        sb.append("'}");
        return sb.toString();
    }
}
