/*
 * Looks up the system ProxySelector for an HTTP URI and returns a non-direct proxy, but only when
 * NetworkUtils2 reports network type 0. Any error is logged through ProxyLogger and treated as no
 * proxy.
 */
package app.util;

import android.content.Context;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

public final class ProxyUtils {
    public static Proxy getSystemProxy(Context context) {
        try {
            // Queries with a fixed http URI, so the result reflects the proxy settings for plain
            // HTTP.
            return selectProxy(context, new URI("http://restsdk.amap.com"));
        } catch (Throwable e) {
            ProxyLogger.logError(e, "pu", "gp");
            return null;
        }
    }

    public static boolean isProxyAllowed(Context context) {
        return NetworkUtils2.getNetworkType(context) == 0;
    }

    /**
     * Only the first proxy in the selector's list counts. Returns null when the list is empty, or
     * when that first entry is null or DIRECT.
     */
    public static Proxy selectProxy(Context context, URI uri) {
        if (!isProxyAllowed(context)) {
            return null;
        }
        try {
            List<Proxy> list = ProxySelector.getDefault().select(uri);
            if (list != null && !list.isEmpty()) {
                Proxy proxy = list.get(0);
                if (proxy == null || proxy.type() == Proxy.Type.DIRECT) {
                    return null;
                }
                return proxy;
            }
            return null;
        } catch (Throwable e) {
            ProxyLogger.logError(e, "pu", "gpsc");
            return null;
        }
    }
}
