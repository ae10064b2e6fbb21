// Stand-in for the partner head unit SDK's preferences helper (net.fennora.carman.utils): values
// kept in the app's shared preferences file "carman_sp".
package net.fennora.carman.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SpUtil {
    private SpUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("carman_sp", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
