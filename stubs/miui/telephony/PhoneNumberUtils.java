// Stands in for the vendor ROM's miui.telephony.PhoneNumberUtils (its number-location database).
// With no such database on this host, a number's location and operator are unknown (null).
package miui.telephony;

import android.content.Context;

public class PhoneNumberUtils {
    public static class PhoneNumber {
        public static String getLocation(Context context, CharSequence number) {
            return null;
        }

        public static String getOperator(Context context, CharSequence number) {
            return null;
        }
    }
}
