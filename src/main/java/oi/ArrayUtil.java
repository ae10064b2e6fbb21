package oi;

import android.content.Intent;
import android.net.Uri;

import app.intent.IntentUtils2;
import app.voice.assistant.AppRegistry;

/**
 * What the QQ Music player needs of the assistant: tell the user, open the player app, the
 * current dialog.
 */
public class ArrayUtil {

    public static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    public static void showMessage(String message) {
        AppRegistry.getAppCallback().showMessage(message);
    }

    /**
     * Tells the user and opens the page of the player app where the user can fix it.
     */
    public static void showMessageAndOpen(String message, String packageName, String url) {
        showMessage(message);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils2.startActivityIntent(intent);
    }

    public static String getDialogId() {
        return AppRegistry.getAppCallback().getCurrentId();
    }
}
