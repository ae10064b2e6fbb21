package tone;

import app.common.PreferenceHelper;

/**
 * Remembers which built-in voice the user switched to last (for the usage log and the settings
 * page).
 */
public class ToneTracker {
    public static final ToneTracker INSTANCE = new ToneTracker();

    public void onToneSwitched(String toneName) {
        PreferenceHelper.getPrefs().edit().putString("last_switched_tone", toneName).apply();
    }
}
