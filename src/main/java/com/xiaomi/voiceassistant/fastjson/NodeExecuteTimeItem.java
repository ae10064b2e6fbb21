/*
 * Records two long time values, execute_time and wait_user_time, for one node id. Gson maps them
 * to JSON, and toString prints them for logs.
 */
package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.annotations.SerializedName;

public class NodeExecuteTimeItem {
    /**
     * Both times are long while nodeId is int. Nothing in the class fixes a unit, so producers and
     * readers must agree on one.
     */
    @SerializedName("execute_time")
    private long executeTime;
    @SerializedName("node_id")
    private int nodeId;
    @SerializedName("wait_user_time")
    private long waitUserTime;

    public long getExecuteTime() {
        return this.executeTime;
    }

    public int getNodeId() {
        return this.nodeId;
    }

    public long getWaitUserTime() {
        return this.waitUserTime;
    }

    public void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public void setWaitUserTime(long waitUserTime) {
        this.waitUserTime = waitUserTime;
    }

    /**
     * Prints the two times before the node id, each wrapped in single quotes.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("NodeExecuteTimeItem{execute_time = '");
        sb.append(this.executeTime);
        sb.append("',wait_user_time = '");
        sb.append(this.waitUserTime);
        sb.append("',node_id = '");
        sb.append(this.nodeId);
        sb.append("'}");
        return sb.toString();
    }
}
