/*
 * Lists the action kinds an intention can carry. Each pairs the action string used in comparisons
 * with a default reply key returned by getFunc. fromString scans the constants in declaration
 * order and falls back to QUERY for any unknown or null string.
 */
package com.xiaomi.ai.domain.mobileapp.common;

/**
 * Action指令的分类，提供fromString方法，提供getFunc获取默认话术
 */
public enum ActionType {
    QUERY("QUERY", " . . . "),

    OPEN("OPEN", "app_management.common.default.open"),

    OPEN_NAME("OPEN_NAME", "app_management.common.default.open"),

    CLOSE("CLOSE", "app_management.common.default.close"),

    CLOSE_CURRENT("CLOSE_CURRENT", "app_management.common.default.close"),

    INSTALL("INSTALL", "app_management.common.default.install"),

    UNINSTALL("UNINSTALL", "app_management.common.default.uninstall"),

    GUIDE("GUIDE", "app_management.common.default.noncomplete"),
    // 差异化的搜索
    SEARCH("SEARCH","app_management.common.default.search"),

    ;


    private String action;
    private String func;

    ActionType(String action, String func) {
        this.action = action;
        this.func = func;
    }

    /**
     * Matching is case-sensitive, so "open" maps to QUERY, not OPEN.
     */
    public static ActionType fromString(String action) {
        for (ActionType actionType : ActionType.values()) {
            if (actionType.getAction().equals(action)) {
                return actionType;
            }
        }

        return QUERY;
    }

    public String getAction() {
        return this.action;
    }

    public String getFunc() {
        return this.func;
    }

    public boolean isEqual(String action) {
        return this.action.equals(action);
    }



}
