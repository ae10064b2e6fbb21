package com.xiaomi.ai.edge.common.model;

/**
 * What an edge NLU request knows about its caller: the app and device ids, the request id and
 * time, the user agent and user, and the client context, device and session state.
 */
public class EdgeRequestEnv {

    private String appId = "";
    private String appName = "";
    private String deviceId = "";
    private String requestId = "";
    private long timestamp;
    private String userAgent = "";
    private UserInfo userInfo = new UserInfo();
    private EdgeRequestContext context = new EdgeRequestContext();
    private EdgeRequestDevice device = new EdgeRequestDevice();
    private EdgeRequestSession session = new EdgeRequestSession();

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public EdgeRequestContext getContext() {
        return context;
    }

    public EdgeRequestDevice getDevice() {
        return device;
    }

    public EdgeRequestSession getSession() {
        return session;
    }

    /**
     * The signed-in user; the id is empty when nobody is signed in.
     */
    public static class UserInfo {
        private String id = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
