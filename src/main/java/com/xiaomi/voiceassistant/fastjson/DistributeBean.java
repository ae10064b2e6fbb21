/*
 * Carries one distribution request: request, session and instruction ids, a domain, a target
 * package, a parameter string, and a type and a location whose expected values sit in the two
 * nested constant sets. A caller can fill every field through the eight-argument constructor, or
 * start empty and use the setters. For the open-app case there is createDistributeBean.
 */
package com.xiaomi.voiceassistant.fastjson;

public class DistributeBean {
    private static final String CMD = "cmd";
    private static final String OPEN_APP = "open_app";
    private String domain;
    private String instructionIdStr;
    private String location;
    private String packageName;
    private String param;
    private String requestIdStr;
    private String sessionIdStr;
    private String type;

    /**
     * Allowed location values. CMD and OPEN_APP repeat the text of the class's private constants
     * with the same names.
     */
    public interface DISTRIBUTE_LOCATION {
        public static final String APP_DOWNLOAD_V2 = "app_download_v2";
        public static final String BASE_LIST_CARD = "base_list_card";
        public static final String CLICK = "click";
        public static final String CMD = "cmd";
        public static final String MULTI_PAGE_MUSIC = "multi_page_music";
        public static final String OPEN_APP = "open_app";
        public static final String STATION = "station";
    }

    /**
     * Allowed type values. OPEN_APP matches the literal that createDistributeBean stores.
     */
    public interface DISTRIBUTE_TYPE {
        public static final String OPEN_APP = "open_app";
        public static final String WEB = "web";
    }

    /**
     * The argument order differs from the field declaration order. Callers pass the three ids
     * first, then domain, package, param, type and location. Each argument is stored as given,
     * nulls included.
     */
    public DistributeBean(String requestIdStr, String sessionIdStr, String instructionIdStr, String domain, String packageName, String param, String type, String location) {
        this.requestIdStr = requestIdStr;
        this.sessionIdStr = sessionIdStr;
        this.instructionIdStr = instructionIdStr;
        this.domain = domain;
        this.packageName = packageName;
        this.param = param;
        this.type = type;
        this.location = location;
    }

    /**
     * Builds an open-app request. The type is the literal open_app and the location the literal
     * cmd, equal to DISTRIBUTE_TYPE.OPEN_APP and DISTRIBUTE_LOCATION.CMD. requestIdStr and domain
     * are left null, so readers of those fields must allow for null.
     */
    public static DistributeBean createDistributeBean(String sessionIdStr, String instructionIdStr, String packageName, String param) {
        return new DistributeBean(null, sessionIdStr, instructionIdStr, null, packageName, param, "open_app", "cmd");
    }

    public String getDomain() {
        return this.domain;
    }

    public String getInstructionIdStr() {
        return this.instructionIdStr;
    }

    public String getLocation() {
        return this.location;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getParam() {
        return this.param;
    }

    public String getRequestIdStr() {
        return this.requestIdStr;
    }

    public String getSessionIdStr() {
        return this.sessionIdStr;
    }

    public String getType() {
        return this.type;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setInstructionIdStr(String instructionIdStr) {
        this.instructionIdStr = instructionIdStr;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setRequestIdStr(String requestIdStr) {
        this.requestIdStr = requestIdStr;
    }

    public void setSessionIdStr(String sessionIdStr) {
        this.sessionIdStr = sessionIdStr;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public DistributeBean() {
    }
}
