package common;

import android.provider.Settings;

import app.voice.assistant.ContextRegistry;

/**
 * The third-party skin theme the assistant shows in (voice core).
 */
public class ThemeHelper {
    /**
     * The id of the applied theme (Settings.System "voice_theme_id"); null while the default one
     * is used.
     */
    public static String getThemeId() {
        return Settings.System.getString(ContextRegistry.getInstance().getContext().getContentResolver(),
                "voice_theme_id");
    }
}
