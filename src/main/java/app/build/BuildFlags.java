package app.build;

import miuix.core.util.SystemProperties;

/** Build variant flags of the device the app runs on. */
public final class BuildFlags {
    /** A global (international) build: its device name ends in "_global". */
    public static final boolean isGlobal = SystemProperties.get("ro.product.mod_device", "").endsWith("_global");

    private BuildFlags() {
    }
}
