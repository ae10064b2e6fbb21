/*
 * Sends collect and play-mode commands as ucar custom actions with string extras. While playing,
 * it keeps message 2 repeating on the handler every 5 seconds, and it parses lyrics from the title
 * text.
 */
package app.media4;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media7.LyricUtils;
import lyric.LyricLine;

import java.util.List;

public class PlayModeController extends MediaController2 {

    public PlayModeController(@NonNull Context context) {
        super(context);
    }

    @Override
    public void collectMedia(String state) {
        Bundle extras = new Bundle();
        String data = "1";
        // State "1" sends the action with no COLLECT_STATE extra. Any other state, including null
        // or empty, sends "1".
        if (!TextUtils.isEmpty(state) && "1".equals(state)) {
            data = "";
        }
        if (!TextUtils.isEmpty(data)) {
            extras.putString("ucar.media.bundle.COLLECT_STATE", data);
        }

        sendCustomAction("ucar.media.action.COLLECT", extras);
    }

    @Override
    public void sendPlayModeCommand(int mode) {
        // Modes 0 and 1 map to commands 1 and 2, and 2 or above map to 0. For example, mode 1
        // sends "2", mode 5 sends "0", and mode -1 also sends "0".
        int command = 0;
        if (mode < 2) {
            command = mode + 1;
        }

        Bundle extras = new Bundle();
        extras.putString("ucar.media.bundle.PLAY_MODE", String.valueOf(command));
        sendCustomAction("ucar.media.action.PLAY_MODE", extras);
    }

    @Override
    public void tickPlayback() {
        super.tickPlayback();
        // Removing first keeps at most one message 2 pending, so repeated ticks don't stack. It is
        // re-posted only while a controller exists and is playing.
        handler.removeMessages(2);
        if (controller != null && isPlaying()) {
            handler.sendEmptyMessageDelayed(2, 5000L);
        }
    }

    @Override
    @Nullable
    public List<LyricLine> getLyricsForTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        // A title equal to currentQuery returns null, as does an empty one; otherwise the title
        // text itself is parsed as LRC.
        if (!TextUtils.isEmpty(currentQuery) && title.equals(currentQuery)) {
            return null;
        }
        return LyricUtils.parseLrc(title);
    }
}
