// Stands in for the maker's miuix SystemProperties helper: reads system properties through the
// hidden android.os.SystemProperties, answering the given default when a property is unset or
// the platform refuses the call.
package miuix.core.util;

import java.lang.reflect.Method;

public class SystemProperties {
    private static String read(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String get(String key) {
        String value = read(key);
        return value == null ? "" : value;
    }

    public static String get(String key, String def) {
        String value = read(key);
        return value == null || value.isEmpty() ? def : value;
    }

    public static int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        String value = get(key, "");
        if (value.isEmpty()) {
            return def;
        }
        if ("1".equals(value) || "y".equals(value) || "yes".equals(value) || "on".equals(value) || "true".equals(value)) {
            return true;
        }
        if ("0".equals(value) || "n".equals(value) || "no".equals(value) || "off".equals(value) || "false".equals(value)) {
            return false;
        }
        return def;
    }
}
