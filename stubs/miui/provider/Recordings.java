// Stands in for the vendor ROM's miui.provider.Recordings (the sound recorder's unread-recording
// counter per recording type). The counts are kept in this app's shared preferences.
package miui.provider;

import android.content.Context;

public class Recordings {
    private static final String PREFS = "recordings_unread";

    public static int getNotificationUnreadCount(Context context, String recordType) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(recordType, 0);
    }

    public static void setNotificationUnreadCount(Context context, String recordType, int count, String path) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(recordType, count).apply();
    }
}
