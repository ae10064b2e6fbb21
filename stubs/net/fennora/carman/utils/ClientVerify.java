// Stand-in for the partner head unit SDK (net.fennora.carman): the user's consent to a head unit. A head
// unit the user agreed to (agree) passes checkHUID (1); an unknown one does not (0) until agreed.
package net.fennora.carman.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ClientVerify {
    private static final String PREFS = "fennora_client_verify";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void agree(Context context, String phoneName, String deviceId) {
        if (context == null || TextUtils.isEmpty(deviceId)) {
            return;
        }
        prefs(context).edit().putString(deviceId, phoneName == null ? "" : phoneName).apply();
    }

    public static int checkHUID(Context context, String huid, String uuid, String huName) {
        if (context == null || TextUtils.isEmpty(huid)) {
            return 0;
        }
        return prefs(context).contains(huid) ? 1 : 0;
    }
}
