/*
 * Converts a music SDK song into the app's MusicItem, tagging it with a fixed platform code.
 */
package app.intent;

import com.tencent.qqmusic.third.api.contract.Data;
import com.xiaomi.voiceassistant.fastjson.music.MusicItem;

public class SongConverter {
    public static MusicItem toMusicItem(Data.Song qqSong) {
        // Null input gives null rather than an empty item.
        if (qqSong == null) {
            return null;
        }

        MusicItem musicItem = new MusicItem();

        // 设置封面 URL
        musicItem.setCoverUrl(qqSong.getAlbum() != null ? qqSong.getAlbum().getCoverUri() : "");

        // 设置歌手信息
        musicItem.setArtist(qqSong.getSinger() != null ? qqSong.getSinger().getTitle() : "");

        // 设置音乐平台信息
        musicItem.setCp("qq");

        // 设置歌曲名 Title
        musicItem.setOriginSong(qqSong.getTitle());

        // 设置歌曲信息
        musicItem.setId(qqSong.getId());
        musicItem.setMid(qqSong.getMid());

        return musicItem;
    }

}
