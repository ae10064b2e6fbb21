// Stand-in for the device's OAID (advertising id) service SDK: this host has no OAID service.
package oaid;

import android.content.Context;

public class OaidProvider {

    public static boolean isSupported() {
        return false;
    }

    public static String fetchOaid(Context context) {
        return null;
    }
}
