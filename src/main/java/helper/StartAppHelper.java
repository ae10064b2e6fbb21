package helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.apps.ExperienceDialog;
import app.media.BitmapTintUtils;

import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;

/**
 * Opens an app on the car display from an app list. The first time an experience (parking-only)
 * app is opened, the experience dialog explains it; the choice is kept in the given preferences.
 */
public class StartAppHelper {
    private static final String TAG = "StartAppHelper";
    public static final String KEY_EXPERIENCE_SHOWED = "key_open_experience_app_has_showed";

    public static void startApp(Context context, String packageName, View view) {
        LogUtils.d(TAG, "startApp " + packageName);
        BitmapTintUtils.startApp(context, packageName, "source_from_apps", INavigationRouting.NavigationFrom.FROM_APP_PAGE_LIST);
    }

    public static void showExperienceDialogOrStart(Context context, String packageName, View view, SharedPreferences prefs) {
        if (prefs == null || prefs.getBoolean(KEY_EXPERIENCE_SHOWED, false)) {
            startApp(context, packageName, view);
            return;
        }
        ExperienceDialog dialog = new ExperienceDialog(context, R.style.BlurDialogTheme);
        dialog.setListener(() -> {
            prefs.edit().putBoolean(KEY_EXPERIENCE_SHOWED, true).apply();
            dialog.dismiss();
            startApp(context, packageName, view);
        });
        dialog.show();
    }
}
