/*
 * Chooses one CompatImpl once, when the class loads, from SdkInfo.sdkInt and routes every apply
 * call to it.
 */
package app.compat;

import android.content.Context;
import android.os.Build;

import app.platform.SdkInfo;

public class CompatHelper {
    public static CompatImpl impl;

    // Picks the implementation that matches the running SDK level
    static {
        if (SdkInfo.sdkInt >= Build.VERSION_CODES.N) {
            impl = new Api24Compat();
        } else if (SdkInfo.sdkInt >= Build.VERSION_CODES.M) {
            impl = new Api23Compat();
        } else {
            impl = new NoOpCompat();
        }
    }

    public static void apply(Context context) {
        impl.apply(context);
    }

}
