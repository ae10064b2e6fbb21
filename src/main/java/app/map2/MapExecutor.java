package app.map2;

import app.mapproxy.MapExecuteUtil;

/**
 * Holds the one MapProxy the launcher registers; a replaced proxy is released first.
 */
public class MapExecutor {
    private static MapProxy proxy;

    public static synchronized void setProxy(MapProxy newProxy) {
        if (proxy != null && proxy != newProxy) {
            proxy.release();
        }
        proxy = newProxy;
    }

    public static synchronized MapProxy getProxy() {
        if (proxy == null) {
            MapExecuteUtil.warnNoMapProxy();
        }
        return proxy;
    }
}
