package app.platform;

import android.os.Build;

/** The platform's SDK level, read once (what the compat helpers pick their implementation by). */
public final class SdkInfo {
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private SdkInfo() {
    }
}
