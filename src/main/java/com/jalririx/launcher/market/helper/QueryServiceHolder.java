/*
 * Holds the query service binder in one process-wide static field; it has no locking, and
 * getService returns null until setService is called or after clearService.
 */
package com.jalririx.launcher.market.helper;

import com.xiaomi.market.IQueryAppInfoService;

public class QueryServiceHolder {

    public static IQueryAppInfoService service = null;

    public static void setService(IQueryAppInfoService svc) {
        service = svc;
    }

    public static IQueryAppInfoService getService() {
        return service;
    }

    public static void clearService() {
        service = null;
    }
}
