package ti;

import android.content.Intent;
import android.text.TextUtils;

import app.common.PackageUtil;
import app.voice.assistant.AppRegistry;

/**
 * Intents that open the system updater (com.android.updater).
 */
public class IntentUriHelper {
    public static final String UPDATER_PACKAGE = "com.android.updater";

    public static boolean isUpdateIntentUri(String uri) {
        return !TextUtils.isEmpty(uri) && uri.contains(UPDATER_PACKAGE);
    }

    public static boolean isUpdaterInstalled() {
        return PackageUtil.isPackageInstalled(AppRegistry.getAppContext(), UPDATER_PACKAGE);
    }

    /**
     * The updater is started in a task of its own.
     */
    public static String convertUpdateIntent(String uri) {
        try {
            Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            intent.setPackage(UPDATER_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent.toUri(Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            return uri;
        }
    }
}
