/*
 * Holds a single IQueryAppInfoService reference that any caller in the process can set, read or
 * clear; it is null until set and again after clearing.
 */
package com.jalririx.launcher.market.helper;

import com.xiaomi.market.IQueryAppInfoService;

public class QueryAppInfoHolder {
    public static IQueryAppInfoService appInfoService = null;

    public static void clearAppInfoService() {
        appInfoService = null;
    }

    public static IQueryAppInfoService getAppInfoService() {
        return appInfoService;
    }

    public static void setAppInfoService(IQueryAppInfoService service) {
        appInfoService = service;
    }
}
