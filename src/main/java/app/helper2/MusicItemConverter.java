/*
 * Copies an AudioPlayer.AppAudioItem into a new MusicItem, using the audio id for the audio id, id
 * and mid fields, and the audio name as the original song.
 */
package app.helper2;

import com.xiaomi.ai.api.AudioPlayer;
import com.xiaomi.voiceassistant.fastjson.music.MusicItem;

public class MusicItemConverter {
    /**
     * 转为MusicItem
     */
    public static MusicItem toMusicItem(AudioPlayer.AppAudioItem audioItem) {
        MusicItem musicItem = new MusicItem();
        musicItem.setAudioId(audioItem.getAudioId());
        musicItem.setOriginSong(audioItem.getAudioName());
        musicItem.setAlbumName(audioItem.getAlbumName());
        musicItem.setId(audioItem.getAudioId());
        musicItem.setMid(audioItem.getAudioId());
        return musicItem;
    }
}
