/*
 * Contract for a player back end: support and readiness checks, list playback, start.
 */
package app.thirdplayer;

import com.xiaomi.voiceassistant.fastjson.music.MusicItem;

import java.util.List;

public interface PlayerControl {
    boolean isSupported();
    void playItems(List<MusicItem> items, int index);
    boolean isReady();
    void start();
}
