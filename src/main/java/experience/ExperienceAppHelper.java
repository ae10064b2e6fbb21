package experience;

import android.content.Context;
import android.content.SharedPreferences;

import app.dispatch.ChangeDispatcher;

/**
 * Adds an app to the experience category: the package name becomes a true key in the
 * "ucar_experience_app_added_category" preferences that the apps grid and the experience manager
 * read, and the listeners of the app list are told to reload.
 */
public class ExperienceAppHelper {

    public static void addExperienceApp(Context context, String packageName, SharedPreferences prefs) {
        if (prefs == null || packageName == null) {
            return;
        }
        prefs.edit().putBoolean(packageName, true).apply();
        ChangeDispatcher.getInstance().notifyChanged();
    }
}
