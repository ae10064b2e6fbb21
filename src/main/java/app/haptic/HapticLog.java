/*
 * Writes debug log lines only when a system property, read once at class load, is true.
 */
package app.haptic;

import android.util.Log;

import miuix.core.util.SystemProperties;

public class HapticLog {
    public static final boolean enabled = SystemProperties.getBoolean("log.miuix.haptic.enabled", false);

    public static void logDebug(String log) {
        if (enabled) {
            // The new Throwable attaches the caller's stack trace to each entry.
            Log.d("MiuixHaptic", log, new Throwable());
        }
    }
}
