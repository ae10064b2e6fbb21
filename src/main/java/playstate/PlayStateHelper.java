package playstate;

import android.content.Context;

import app.voice.assistant.AppRegistry;

/**
 * Tells the voice UI that the assistant's own audio started playing.
 */
public class PlayStateHelper {

    public static void notifyPlaying(Context context) {
        if (AppRegistry.getVoiceUi() != null) {
            AppRegistry.getVoiceUi().onMediaPlaying();
        }
    }
}
