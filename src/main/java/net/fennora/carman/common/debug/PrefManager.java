/*
 * Gives static access to the private SharedPreferences file "debug", which is fetched from the
 * application instance on every call. The getters without a default use -1, "" and false. putValue
 * picks the typed setter from the runtime type of the value and saves with apply.
 */
package net.fennora.carman.common.debug;

import android.content.Context;
import android.content.SharedPreferences;

import net.fennora.carman.common.base.MainApplication;

class PrefManager {

    public PrefManager() {
    }

    public static SharedPreferences getPreferences() {
        return MainApplication.getInstance().getSharedPreferences("debug", Context.MODE_PRIVATE);
    }

    public static int getIntWithDefault(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public static String getStringWithDefault(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getPreferences().getFloat(key, defaultValue);
    }

    /**
     * A stored -1 cannot be told apart from a missing key, because -1 is also the default.
     */
    public static int getInt(String key) {
        return getIntWithDefault(key, -1);
    }

    public static String getString(String key) {
        return getStringWithDefault(key, "");
    }

    public static boolean getBoolean(String key) {
        return getBooleanWithDefault(key, false);
    }

    /**
     * The value's type decides how it is stored. For example, a Double 1.5 matches none of the
     * typed branches and is stored as the string "1.5", so it can be read back only with
     * getString, not getFloat. A null value matches no instanceof check and throws
     * NullPointerException at toString().
     */
    public static void putValue(String mKey, Object value) {
        SharedPreferences.Editor edit = PrefManager.getPreferences().edit();
        if (value instanceof String) {
            edit.putString(mKey, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(mKey, (Integer) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(mKey, (Boolean) value);
        } else if (value instanceof Float) {
            edit.putFloat(mKey, (Float) value);
        } else if (value instanceof Long) {
            edit.putLong(mKey, (Long) value);
        } else {
            edit.putString(mKey, value.toString());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // with no success result.
        edit.apply();
    }
}
