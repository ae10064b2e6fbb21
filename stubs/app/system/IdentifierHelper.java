// Stands in for the device identifier service (the vendor's OAID/VAID/AAID/UDID provider), which
// only the maker's system images carry. Here the device has none: isSupported() is false.
package app.system;

import android.content.Context;

public class IdentifierHelper {

    public static boolean isSupported() {
        return false;
    }

    public static String getAAID(Context context) {
        return null;
    }

    public static String getOAID(Context context) {
        return null;
    }

    public static String getVAID(Context context) {
        return null;
    }

    public static String getUDID(Context context) {
        return null;
    }
}
