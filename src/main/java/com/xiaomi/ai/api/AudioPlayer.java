package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.ContextPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import java.util.List;

import optional.Optional;

public class AudioPlayer {

    public enum AudioPlayerStatus {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        PLAYING(0);

        private int id;

        AudioPlayerStatus(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum PlayBehavior {
        @JsonEnumDefaultValue
        UNKNOWN(-1);

        private int id;

        PlayBehavior(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Where an audio item is streamed from; the token authenticates the url when
     * authentication is set.
     */
    public static class Stream {
        @Required
        private String url;
        private long duration_in_ms;
        private boolean authentication;
        private Optional<String> token = Optional.empty();

        public Stream() {
        }

        @Required
        public String getUrl() {
            return url;
        }

        public long getDurationInMs() {
            return duration_in_ms;
        }

        public boolean isAuthentication() {
            return authentication;
        }

        public Optional<String> getToken() {
            return token;
        }
    }

    public static class ItemId {
        @Required
        private String audio_id;

        public ItemId() {
        }

        @Required
        public String getAudioId() {
            return audio_id;
        }
    }

    public static class AudioItemV1 {
        @Required
        private ItemId item_id;
        @Required
        private Stream stream;

        public AudioItemV1() {
        }

        @Required
        public ItemId getItemId() {
            return item_id;
        }

        @Required
        public Stream getStream() {
            return stream;
        }
    }

    /**
     * Play the audio items in the app's own player.
     */
    @NamespaceName(name = "Play", namespace = "AudioPlayer")
    public static class Play implements InstructionPayload {
        @Required
        private List<AudioItemV1> audio_items;

        public Play() {
        }

        @Required
        public List<AudioItemV1> getAudioItems() {
            return audio_items;
        }
    }

    /**
     * A song as a music app knows it.
     */
    public static class AppAudioItem {
        @Required
        private String audio_id;
        private String audio_name;
        private String album_id;
        private String album_name;
        private String artist_id;
        private String artist_name;

        public AppAudioItem() {
        }

        @Required
        public String getAudioId() {
            return audio_id;
        }

        public String getAudioName() {
            return audio_name;
        }

        public String getAlbumId() {
            return album_id;
        }

        public String getAlbumName() {
            return album_name;
        }

        public String getArtistId() {
            return artist_id;
        }

        public String getArtistName() {
            return artist_name;
        }
    }

    /**
     * Play the audio items in a music app.
     */
    @NamespaceName(name = "PlayApp", namespace = "AudioPlayer")
    public static class PlayApp implements InstructionPayload {
        @Required
        private Template.AndroidApp app;
        private List<AppAudioItem> audio_items;

        public PlayApp() {
        }

        @Required
        public Template.AndroidApp getApp() {
            return app;
        }

        public List<AppAudioItem> getAudioItems() {
            return audio_items;
        }
    }

    /**
     * What another app on the device is playing.
     */
    public static class ThirdPartyPlaybackAudioMeta {
        private Optional<String> app_name = Optional.empty();
        private Optional<String> album = Optional.empty();
        private Optional<String> artist = Optional.empty();
        private Optional<String> title = Optional.empty();

        public ThirdPartyPlaybackAudioMeta() {
        }

        public ThirdPartyPlaybackAudioMeta setAppName(String appName) {
            this.app_name = Optional.ofNullable(appName);
            return this;
        }

        public ThirdPartyPlaybackAudioMeta setAlbum(String album) {
            this.album = Optional.ofNullable(album);
            return this;
        }

        public ThirdPartyPlaybackAudioMeta setArtist(String artist) {
            this.artist = Optional.ofNullable(artist);
            return this;
        }

        public ThirdPartyPlaybackAudioMeta setTitle(String title) {
            this.title = Optional.ofNullable(title);
            return this;
        }
    }

    /**
     * Context: whether audio is playing, and what.
     */
    @NamespaceName(name = "PlaybackState", namespace = "AudioPlayer")
    public static class PlaybackState implements ContextPayload {
        @Required
        private AudioPlayerStatus status;
        private Optional<List<ThirdPartyPlaybackAudioMeta>> third_party_meta = Optional.empty();

        public PlaybackState() {
        }

        @Required
        public PlaybackState setStatus(AudioPlayerStatus status) {
            this.status = status;
            return this;
        }

        public PlaybackState setThirdPartyMeta(List<ThirdPartyPlaybackAudioMeta> thirdPartyMeta) {
            this.third_party_meta = Optional.ofNullable(thirdPartyMeta);
            return this;
        }
    }
}
