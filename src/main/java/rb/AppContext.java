/*
 * Holds one process-wide Context set through setAppContext and derives the package name and files
 * directory from it. Until it is set, those two getters return an empty string and null instead of
 * throwing.
 */
package rb;

import android.content.Context;

import java.io.File;

public final class AppContext {
    public static Context appContext;

    public static final Context getAppContext() {
        return appContext != null ? appContext : null;
    }

    public static final void setAppContext(Context context) {
        appContext = context;
    }

    public static final String getPackageName() {
        return getAppContext() == null ? "" : getAppContext().getPackageName();
    }

    public static final File getFilesDirectory() {
        return getAppContext() == null ? null : getAppContext().getFilesDir();
    }
}
