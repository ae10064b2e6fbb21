/*
 * Maps each uplink scene constant to a short scene ID string, which getSceneId returns.
 */
package com.xiaomi.uplink;

public enum SmsUplinkConfig$UplinkScene {

    /**
     * 登录上行
     */
    LOGIN("LG"),
    /**
     * 账号注册上行
     */
    REGISTER("RG");

    String sceneId;

    SmsUplinkConfig$UplinkScene(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneId() {
        return sceneId;
    }
}
