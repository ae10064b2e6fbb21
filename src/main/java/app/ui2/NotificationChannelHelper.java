/*
 * Assigns the fixed phone_incall_record channel id to a notification builder.
 */
package app.ui2;

import android.app.Notification;

public class NotificationChannelHelper {

    public static void setPhoneIncallChannel(Notification.Builder builder) {
        builder.setChannelId("phone_incall_record");
    }
}
