/*
 * Sends and matches one broadcast action signalling a music service state change. The sender sets
 * FLAG_RECEIVER_FOREGROUND so receivers run at foreground priority, and the filter matches that
 * same action.
 */
package app.music2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class MusicStateBroadcasts {

    static String MUSIC_SERVICE_STATE_CHANGE_ACTION = "music.service.state.change.action";

    public static void sendMusicStateChange(Context context) {
        Intent intent = new Intent(MUSIC_SERVICE_STATE_CHANGE_ACTION);
        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        context.sendBroadcast(intent);
    }

    public static IntentFilter createMusicStateFilter() {
        return new IntentFilter(MUSIC_SERVICE_STATE_CHANGE_ACTION);
    }
}
