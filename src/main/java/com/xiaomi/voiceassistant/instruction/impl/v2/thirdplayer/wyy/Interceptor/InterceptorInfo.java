/*
 * Holds the mutable state carried along one pass of the interceptor chain: the play request taken
 * from a payload node (command, action, target, play mode) and the connection state (service
 * handle, bound flag, token and token time). bound and tokenTime are volatile and the service
 * accessors are synchronized, so writes to them on one thread are seen by reads on another.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.wyy.Interceptor;

import com.fasterxml.jackson.databind.JsonNode;
import com.netease.cloudmusic.third.api.contract.ICMApi;

import payload.PayloadNode;

public class InterceptorInfo {
    public String action;
    public int playMode;
    public String actionTarget;
    public String cmd;
    public PayloadNode objectNode;

    public ICMApi service;
    public String token;
    public volatile boolean bound;
    public volatile long tokenTime;

    /**
     * Starts as an empty string rather than null; toString does not include it.
     */
    public String tag = "";

    public String getAction() {
        return action;
    }
    public String getActionTarget() {
        return actionTarget;
    }
    public String getCmd() {
        return cmd;
    }
    public PayloadNode getObjectNode() {
        return objectNode;
    }
    public int getPlayMode() {
        return playMode;
    }
    public synchronized ICMApi getService() {
        return service;
    }
    public String getToken() {
        return token;
    }
    public long getTokenTime() {
        return tokenTime;
    }

    public boolean isBound() {
        return bound;
    }
    /**
     * Always overwrites cmd and action with fixed values. actionTarget changes only when the node
     * has an action_target entry; otherwise it keeps its earlier value, which is null on a new
     * object. objectNode must not be null, since a method is called on it.
     */
    public void initFromNode(PayloadNode objectNode){
        cmd = "CMAPI_OPEN_URL";
        action = "play";
        this.objectNode = objectNode;
        JsonNode jsonNode = objectNode.r("action_target");
        if (jsonNode != null){
            actionTarget = jsonNode.asText();
        }
    }
    public void setAction(String action) {
        this.action = action;
    }

    public void setBound(boolean bind) {
        this.bound = bind;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }
    public synchronized void setService(ICMApi service) {
        this.service = service;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setTokenTime(long tokenTime) {
        this.tokenTime = tokenTime;
    }

    @Override
    public String toString() {
        return "InterceptorInfo{" +
                "isBind=" + bound +
                ", tokenTime=" + tokenTime +
                ", objectNode=" + objectNode +
                ", service=" + service +
                ", token='" + token + '\'' +
                ", action='" + action + '\'' +
                ", actionTarget='" + actionTarget + '\'' +
                ", cmd='" + cmd + '\'' +
                ", playMode=" + playMode +
                '}';
    }
}
