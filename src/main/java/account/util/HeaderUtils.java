/*
 * Reads the Content-Type header, returning the given default when the map is null or the value is
 * missing or empty.
 */
package account.util;

import android.text.TextUtils;

import java.util.Map;

public class HeaderUtils {
    public static String getContentType(Map<String, String> headers, String defaultContentType) {
        if (headers == null) {
            return defaultContentType;
        }
        String value = headers.get("Content-Type");
        return TextUtils.isEmpty(value) ? defaultContentType : value;
    }
}
