/*
 * Helpers that read a device-picking flag from global settings and turn a voice-trigger action
 * string into a solution name through SolutionMaps.
 */
package app.nortetra;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

public class NorteTraToolKit {
    private static final String EXECUTING_DEVICE_PICKING = "com.miui.nortetra.executing_device_picking";
    private static final String TAG = "NorteTraToolKit";

    public static boolean isDevicePickingActive(Context context) {
        int status = 0;
        try {
            // Any failure reading the setting is printed and leaves status at 0, so the method
            // returns false.
            status = Settings.Global.getInt(context.getContentResolver(), EXECUTING_DEVICE_PICKING, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status > 0) {
            return true;
        }
        return false;
    }

    public static String resolveVoiceAction(String target) {
        // Null, empty or otherwise-prefixed input returns the four-letter string "null", not a
        // null reference.
        if (!TextUtils.isEmpty(target)) {
            if (target.startsWith("com.miui.nortetra.ACTION_VOICE_TRIGGER_START_VOICEASSIST")) {
                try {
                    // Takes the text after the first "&&"; with no "&&", indexOf gives -1 and the
                    // substring starts at index 1. Example: "...VOICEASSIST&&ai_voice_trigger"
                    // yields "ai_voice_trigger", which maps to "xiaomi".
                    return String.valueOf(SolutionMaps.lookupSolution(target.substring(target.indexOf("&&") + 2)));
                } catch (Exception e) {
                    Log.e(TAG, "stopService fail: " + e.getLocalizedMessage());
                }
            }
            return "null";
        }
        return "null";
    }
}
