/*
 * Builds a path in the app's external cache directory by appending the vendor id and then the type
 * to a fixed file name. Any failure along the way, such as a missing context or cache directory,
 * is logged and yields null.
 */
package app.intent;

import android.content.Context;

import app.voice.assistant.ContextRegistry;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassistant.utils.model.TtsVendorConfig;

import java.io.File;

public class NorteTraFileUtils {

    public static String getCustomNorteTraPath(TtsVendorConfig config, int type) {
        try {
            Context context = ContextRegistry.getInstance().getContext();
            return context.getExternalCacheDir().getAbsolutePath() + File.separator + "custom_voice_triger_file" + config.getVendorId() + type;
        } catch (Exception e) {
            LogUtils.error("SpeechEngineUtils", "Exception ", e);
            return null;
        }
    }

}
