// Stand-in for the vendor OS build flags (miui.os.Build, a hidden platform API): this device runs none of those builds.
package miui.os;

public class Build extends android.os.Build {
    public static final boolean IS_STABLE_VERSION = false;
    public static final boolean IS_DEVELOPMENT_VERSION = false;
    public static final boolean IS_ALPHA_BUILD = false;
    public static final boolean IS_OFFICIAL_VERSION = false;
    public static final boolean IS_TABLET = false;
}
