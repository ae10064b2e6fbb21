// Stand-in for the partner head unit SDK's screen helper (net.fennora.carman.utils): whether the
// phone's screen is off or locked, from the platform's power and keyguard services.
package net.fennora.carman.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import net.fennora.carman.common.base.MainApplication;

public final class ScreenBrightnessUtils {
    private ScreenBrightnessUtils() {
    }

    public static boolean isScreenOffOrLocked() {
        Context context = MainApplication.getInstance();
        PowerManager power = context.getSystemService(PowerManager.class);
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        return (power != null && !power.isInteractive()) || (keyguard != null && keyguard.isKeyguardLocked());
    }
}
