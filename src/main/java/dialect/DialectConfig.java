/*
 * Reads and writes the chosen dialect tag in default shared preferences under pref_key_dialect,
 * returning the registry default when none is stored.
 */
package dialect;

import android.content.Context;
import android.preference.PreferenceManager;

import com.jalririx.common.utils.LogUtils;

public class DialectConfig {

    public static String getDialect(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_key_dialect", DialectRegistry.DEFAULT_DIALECT);
    }

    public static void setDialect(Context context, String dialect) {
        // An unsupported tag is only logged and the stored choice stays as it was; a supported one
        // is written synchronously with commit.
        if (DialectRegistry.isSupported(dialect)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_key_dialect", dialect)
                    .commit();
        } else {
            LogUtils.warn("Config", "not support dialect:" + dialect);
        }

    }
}
