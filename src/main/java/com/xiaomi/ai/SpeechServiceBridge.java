/*
 * Static bridge from speech code to the app: it checks permissions through PermissionUtils and
 * forwards TTS playback to the operation host and permission requests to the callback held by ContextRegistry.
 */
package com.xiaomi.ai;

import android.content.Context;

import com.jalririx.common.utils.PermissionUtils;
import app.voice.assistant.AppRegistry;
import app.voice.assistant.ContextRegistry;

import java.util.ArrayList;
import java.util.List;

public class SpeechServiceBridge {
    /**
     * Only non-null entries that contain "permission" are checked; all other entries are skipped.
     * The result is true when none of the checked permissions is missing, so an empty array
     * returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        List<String> arrayList = new ArrayList<>();
        for (String permission : permissions) {
            if (permission != null && permission.contains("permission") && !PermissionUtils.checkPermission(context, permission)) {
                arrayList.add(permission);
            }
        }
        if (arrayList.size() == 0) {
            return true;
        }
        return false;
    }

    public static void playTts(String tts) {
        AppRegistry.getAppCallback().showMessage(tts);
    }

    public static void requestPermissions(String[] permissions, Runnable onPermissionDeined, Runnable onOtherPermissionDenied) {
        requestPermissions(permissions, "", onPermissionDeined, onOtherPermissionDenied);
    }

    /**
     * Nothing is forwarded when onPermissionDeined is null. The other-permission callback may be
     * null and is passed on as given. The shorter overload passes "" as nlp.
     */
    public static void requestPermissions(String[] permissions, String nlp, Runnable onPermissionDeined, Runnable onOtherPermissionDenied) {
        if (onPermissionDeined != null) {
            ContextRegistry.getInstance().getCallback().showChoice(nlp, permissions, onPermissionDeined, onOtherPermissionDenied);
        }
    }
}
