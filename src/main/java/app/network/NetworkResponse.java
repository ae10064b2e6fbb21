/*
 * Holds one HTTP response: status, body bytes, timing and the headers in two forms. The list keeps
 * every header in order; the map is keyed case-insensitively, so among repeated names only the
 * last value stays, e.g. Set-Cookie a then set-cookie b leaves one key with b. Each constructor
 * derives whichever form is missing. A null input gives null for both forms, and an empty one
 * gives the shared empty collection.
 */
package app.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NetworkResponse {

    // 状态码
    public final int statusCode;
    // 服务器返回的数据
    public final byte[] data;
    // 未修改标记
    public final boolean notModified;
    // 网络请求所花费的时间
    public final long networkTimeMs;
    // 服务器返回的响应头
    public final Map<String, String> headers;
    // 所有响应头
    public final List<Header> allHeaders;

    public static List<Header> toHeaderList(Map<String, String> headers) {
        if (headers == null) {
            return null;
        }
        if (headers.isEmpty()) {
            return Collections.emptyList();
        }
        List<Header> list = new ArrayList<>(headers.size());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            list.add(new Header(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    public static Map<String, String> toHeaderMap(List<Header> allHeaders) {
        if (allHeaders == null) {
            return null;
        } else if (allHeaders.isEmpty()) {
            return Collections.emptyMap();
        } else {
            // CASE_INSENSITIVE_ORDER makes lookups such as content-type and Content-Type hit the
            // same entry.
            Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Header header : allHeaders) {
                map.put(header.getName(), header.getValue());
            }
            return map;
        }
    }

    @Deprecated
    public NetworkResponse(byte[] data, Map<String, String> headers) {
        // Assumes status 200, not-modified false and a network time of 0.
        this(200, data, headers, false, 0L);
    }

    @Deprecated
    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified, long networkTimeMs) {
        this(statusCode, data, headers, toHeaderList(headers), notModified, networkTimeMs);
    }

    public NetworkResponse(int statusCode, byte[] data, boolean notModified, long networkTimeMs, List<Header> allHeaders) {
        this(statusCode, data, toHeaderMap(allHeaders), allHeaders, notModified, networkTimeMs);
    }

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, List<Header> allHeaders, boolean notModified, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        // The map is kept as passed, while the list below is wrapped in a read-only view.
        this.headers = headers;
        if (allHeaders == null) {
            this.allHeaders = null;
        } else {
            this.allHeaders = Collections.unmodifiableList(allHeaders);
        }

        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }
}
