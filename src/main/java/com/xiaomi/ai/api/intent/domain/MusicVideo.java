/*
 * Models the MusicVideo intent as a generic entity that pairs one entity-type value T with up to
 * twelve optional playback slots, and converts it to and from Jackson JSON trees. Each nested
 * class is one EntityType variant with its own static read and write pair, whose field names match
 * its JSON keys. MusicVideo.read first resolves the type through IntentUtils.readEntityType and
 * then copies each playback slot whose key exists in the node. MusicVideo.write reverses this: it
 * starts from the tree produced by IntentUtils.writeEntityType and adds only the slots that are
 * present. Setters return the receiver so calls can be chained.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Return the entity when MusicVideo is matched 返回匹配到MusicVideo的实体
 */
public class MusicVideo<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Return the entity when song is matched 返回匹配到歌曲 实体
     */
    public static class song implements EntityType {

        /**
         * Filled by read from the "name" key and emitted by write without any presence check,
         * unlike the Optional-wrapped slots elsewhere in this file.
         */
        @Required()
        private Slot<Miai.Song> name;

        public song(Slot<Miai.Song> name) {
            this.name = name;
        }
        public song() {}

        /**
         * JsonNode.get returns null rather than throwing when "name" is absent, and that value
         * goes straight to IntentUtils.readSlot with Miai.Song.class, so how a missing key ends up
         * depends on readSlot.
         */
        public static song read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            song song = new song();
            JsonNode name = node.get("name");
            song.setName(IntentUtils.<Miai.Song>readSlot(name, Miai.Song.class));
            return song;
        }

        /**
         * The "name" key is always set to whatever writeSlot returns for the current field, so the
         * output always has exactly this one key, even if setName was never called.
         */
        public static ObjectNode write(song song) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.set("name", IntentUtils.<Miai.Song>writeSlot(song.name));
            return node;
        }

        /**
         * 歌名
         * @return Slot<Miai.Song>
         */
        @Required()
        public Slot<Miai.Song> getName() {
            return this.name;
        }

        /**
         * 歌名
         * @param name
         * @return song
         */
        @Required()
        public song setName(Slot<Miai.Song> name) {
            this.name = name;
            return this;
        }
    }

    /**
     * Same single-slot read/write shape as song, but the "name" slot is typed as Miai.MusicAlbum,
     * which is the class literal handed to readSlot.
     */
    public static class album implements EntityType {

        @Required()
        private Slot<Miai.MusicAlbum> name;

        public album(Slot<Miai.MusicAlbum> name) {
            this.name = name;
        }
        public album() {}

        /**
         * A missing "name" key reaches readSlot as null, exactly as in song.read.
         */
        public static album read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            album album = new album();
            JsonNode name = node.get("name");
            album.setName(IntentUtils.<Miai.MusicAlbum>readSlot(name, Miai.MusicAlbum.class));
            return album;
        }

        public static ObjectNode write(album album) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.set("name", IntentUtils.<Miai.MusicAlbum>writeSlot(album.name));
            return node;
        }

        @Required()
        public Slot<Miai.MusicAlbum> getName() {
            return this.name;
        }

        @Required()
        public album setName(Slot<Miai.MusicAlbum> name) {
            this.name = name;
            return this;
        }
    }

    /**
     * Same single-slot read/write shape as song, but the slot carries a plain String, so readSlot
     * is given String.class rather than a Miai type.
     */
    public static class tag implements EntityType {

        @Required()
        private Slot<String> name;

        public tag(Slot<String> name) {
            this.name = name;
        }
        public tag() {}

        public static tag read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            tag tag = new tag();
            JsonNode name = node.get("name");
            tag.setName(IntentUtils.<String>readSlot(name, String.class));
            return tag;
        }

        public static ObjectNode write(tag tag) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.set("name", IntentUtils.<String>writeSlot(tag.name));
            return node;
        }

        @Required()
        public Slot<String> getName() {
            return this.name;
        }

        @Required()
        public tag setName(Slot<String> name) {
            this.name = name;
            return this;
        }
    }

    /**
     * Same single-slot read/write shape as song, with the "name" slot typed as Miai.Artist.
     */
    public static class artist implements EntityType {

        @Required()
        private Slot<Miai.Artist> name;

        public artist(Slot<Miai.Artist> name) {
            this.name = name;
        }
        public artist() {}

        public static artist read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            artist artist = new artist();
            JsonNode name = node.get("name");
            artist.setName(IntentUtils.<Miai.Artist>readSlot(name, Miai.Artist.class));
            return artist;
        }

        public static ObjectNode write(artist artist) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.set("name", IntentUtils.<Miai.Artist>writeSlot(artist.name));
            return node;
        }

        @Required()
        public Slot<Miai.Artist> getName() {
            return this.name;
        }

        @Required()
        public artist setName(Slot<Miai.Artist> name) {
            this.name = name;
            return this;
        }
    }

    /**
     * Unlike the other single-slot variants, both the field and the JSON key are "song" rather
     * than "name", so read, write and the accessors must keep using that key together.
     */
    public static class lyric implements EntityType {

        @Required()
        private Slot<Miai.Song> song;

        public lyric(Slot<Miai.Song> song) {
            this.song = song;
        }
        public lyric() {}

        /**
         * Reads the "song" key, not "name"; a node shaped like the song variant would hand
         * readSlot a null here.
         */
        public static lyric read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            lyric lyric = new lyric();
            JsonNode song = node.get("song");
            lyric.setSong(IntentUtils.<Miai.Song>readSlot(song, Miai.Song.class));
            return lyric;
        }

        public static ObjectNode write(lyric lyric) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.set("song", IntentUtils.<Miai.Song>writeSlot(lyric.song));
            return node;
        }

        @Required()
        public Slot<Miai.Song> getSong() {
            return this.song;
        }

        @Required()
        public lyric setSong(Slot<Miai.Song> song) {
            this.song = song;
            return this;
        }
    }

    /**
     * Same single-slot read/write shape as song, with the "name" slot typed as Miai.Lyricist.
     */
    public static class lyricist implements EntityType {

        @Required()
        private Slot<Miai.Lyricist> name;

        public lyricist(Slot<Miai.Lyricist> name) {
            this.name = name;
        }
        public lyricist() {}

        public static lyricist read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            lyricist lyricist = new lyricist();
            JsonNode name = node.get("name");
            lyricist.setName(IntentUtils.<Miai.Lyricist>readSlot(name, Miai.Lyricist.class));
            return lyricist;
        }

        public static ObjectNode write(lyricist lyricist) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.set("name", IntentUtils.<Miai.Lyricist>writeSlot(lyricist.name));
            return node;
        }

        @Required()
        public Slot<Miai.Lyricist> getName() {
            return this.name;
        }

        @Required()
        public lyricist setName(Slot<Miai.Lyricist> name) {
            this.name = name;
            return this;
        }
    }

    /**
     * Same shape as tag: one "name" slot holding a plain String, read with String.class.
     */
    public static class keyword implements EntityType {

        @Required()
        private Slot<String> name;

        public keyword(Slot<String> name) {
            this.name = name;
        }
        public keyword() {}

        public static keyword read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            keyword keyword = new keyword();
            JsonNode name = node.get("name");
            keyword.setName(IntentUtils.<String>readSlot(name, String.class));
            return keyword;
        }

        public static ObjectNode write(keyword keyword) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.set("name", IntentUtils.<String>writeSlot(keyword.name));
            return node;
        }

        @Required()
        public Slot<String> getName() {
            return this.name;
        }

        @Required()
        public keyword setName(Slot<String> name) {
            this.name = name;
            return this;
        }
    }

    /**
     * Variant in which every slot is optional, so any subset of the six keys, including none, is
     * accepted; an empty input object reads to an instance with nothing set and writes back as an
     * empty object.
     */
    public static class combination implements EntityType {

        /**
         * Each slot starts as Optional.empty(), so a freshly constructed combination writes no
         * keys until a setter or read fills it.
         */
        private Optional<Slot<Miai.MusicAlbum>> album = Optional.empty();

        private Optional<Slot<Miai.Artist>> artist = Optional.empty();

        private Optional<Slot<String>> tag = Optional.empty();

        private Optional<Slot<Miai.Song>> song = Optional.empty();

        private Optional<Slot<Miai.Lyricist>> lyricist = Optional.empty();

        private Optional<Slot<Miai.Composer>> composer = Optional.empty();

        public combination() {}

        /**
         * Example: for a node holding only "artist" and "song", only setArtist and setSong run,
         * and album, tag, lyricist and composer stay empty. Jackson's has also returns true for a
         * key whose value is an explicit JSON null, so such a key is still passed to readSlot.
         */
        public static combination read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            combination combination = new combination();
            if (node.has("album")) {
                JsonNode album = node.get("album");
                combination.setAlbum(IntentUtils.<Miai.MusicAlbum>readSlot(album, Miai.MusicAlbum.class));
            }
            if (node.has("artist")) {
                JsonNode artist = node.get("artist");
                combination.setArtist(IntentUtils.<Miai.Artist>readSlot(artist, Miai.Artist.class));
            }
            if (node.has("tag")) {
                JsonNode tag = node.get("tag");
                combination.setTag(IntentUtils.<String>readSlot(tag, String.class));
            }
            if (node.has("song")) {
                JsonNode song = node.get("song");
                combination.setSong(IntentUtils.<Miai.Song>readSlot(song, Miai.Song.class));
            }
            if (node.has("lyricist")) {
                JsonNode lyricist = node.get("lyricist");
                combination.setLyricist(IntentUtils.<Miai.Lyricist>readSlot(lyricist, Miai.Lyricist.class));
            }
            if (node.has("composer")) {
                JsonNode composer = node.get("composer");
                combination.setComposer(IntentUtils.<Miai.Composer>readSlot(composer, Miai.Composer.class));
            }
            return combination;
        }

        /**
         * Keys are added in the fixed order album, artist, tag, song, lyricist, composer, whatever
         * order the setters ran in; continuing the example from read, the output lists "artist"
         * before "song".
         */
        public static ObjectNode write(combination combination) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (combination.album.isPresent()) {
                node.set("album", IntentUtils.<Miai.MusicAlbum>writeSlot(combination.album.get()));
            }
            if (combination.artist.isPresent()) {
                node.set("artist", IntentUtils.<Miai.Artist>writeSlot(combination.artist.get()));
            }
            if (combination.tag.isPresent()) {
                node.set("tag", IntentUtils.<String>writeSlot(combination.tag.get()));
            }
            if (combination.song.isPresent()) {
                node.set("song", IntentUtils.<Miai.Song>writeSlot(combination.song.get()));
            }
            if (combination.lyricist.isPresent()) {
                node.set("lyricist", IntentUtils.<Miai.Lyricist>writeSlot(combination.lyricist.get()));
            }
            if (combination.composer.isPresent()) {
                node.set("composer", IntentUtils.<Miai.Composer>writeSlot(combination.composer.get()));
            }
            return node;
        }

        /**
         * 专辑名
         * @return Optional<Slot<Miai.MusicAlbum>>
         */
        public Optional<Slot<Miai.MusicAlbum>> getAlbum() {
            return this.album;
        }

        /**
         * 歌手名
         * @return Optional<Slot<Miai.Artist>>
         */
        public Optional<Slot<Miai.Artist>> getArtist() {
            return this.artist;
        }

        /**
         * 标签
         * @return Optional<Slot<String>>
         */
        public Optional<Slot<String>> getTag() {
            return this.tag;
        }

        /**
         * 歌名
         * @return Optional<Slot<Miai.Song>>
         */
        public Optional<Slot<Miai.Song>> getSong() {
            return this.song;
        }

        /**
         * 作词人
         * @return Optional<Slot<Miai.Lyricist>>
         */
        public Optional<Slot<Miai.Lyricist>> getLyricist() {
            return this.lyricist;
        }

        /**
         * 作曲人 
         * @return Optional<Slot<Miai.Composer>>
         */
        public Optional<Slot<Miai.Composer>> getComposer() {
            return this.composer;
        }

        /**
         * 专辑名
         * @param album
         * return combination
         */
        public combination setAlbum(Slot<Miai.MusicAlbum> album) {
            // Replaces the whole Optional, so a second call overwrites the earlier slot rather
            // than combining with it; the same holds for every setter below.
            this.album = Optional.ofNullable(album);
            return this;
        }

        /**
         * 歌手名
         * @param artist
         * return combination
         */
        public combination setArtist(Slot<Miai.Artist> artist) {
            this.artist = Optional.ofNullable(artist);
            return this;
        }

        /**
         * 标签
         * @param tag
         * return combination
         */
        public combination setTag(Slot<String> tag) {
            this.tag = Optional.ofNullable(tag);
            return this;
        }

        /**
         * 歌名
         * @param song
         * return combination
         */
        public combination setSong(Slot<Miai.Song> song) {
            this.song = Optional.ofNullable(song);
            return this;
        }

        /**
         * 作词人
         * @param lyricist
         * return combination
         */
        public combination setLyricist(Slot<Miai.Lyricist> lyricist) {
            this.lyricist = Optional.ofNullable(lyricist);
            return this;
        }

        /**
         * 作曲人 
         * @param composer
         * return combination
         */
        public combination setComposer(Slot<Miai.Composer> composer) {
            this.composer = Optional.ofNullable(composer);
            return this;
        }
    }

    /**
     * Same single-slot read/write shape as song, with the "name" slot typed as Miai.Composer.
     */
    public static class composer implements EntityType {

        @Required()
        private Slot<Miai.Composer> name;

        public composer(Slot<Miai.Composer> name) {
            this.name = name;
        }
        public composer() {}

        public static composer read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            composer composer = new composer();
            JsonNode name = node.get("name");
            composer.setName(IntentUtils.<Miai.Composer>readSlot(name, Miai.Composer.class));
            return composer;
        }

        public static ObjectNode write(composer composer) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.set("name", IntentUtils.<Miai.Composer>writeSlot(composer.name));
            return node;
        }

        @Required()
        public Slot<Miai.Composer> getName() {
            return this.name;
        }

        @Required()
        public composer setName(Slot<Miai.Composer> name) {
            this.name = name;
            return this;
        }
    }

    /**
     * Mixed variant: datetime is required and handled without a presence check, while tag is
     * optional and guarded on both read and write.
     */
    public static class history implements EntityType {

        @Required()
        private Slot<Miai.Datetime> datetime;

        /**
         * Starts empty, so history JSON carries a "tag" key only after setTag or a read whose node
         * contained one.
         */
        private Optional<Slot<String>> tag = Optional.empty();

        public history(Slot<Miai.Datetime> datetime) {
            this.datetime = datetime;
        }
        public history() {}

        /**
         * "datetime" is read whether or not the key exists, with a missing key passed to readSlot
         * as null; "tag" is read only when has reports it.
         */
        public static history read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            history history = new history();
            JsonNode datetime = node.get("datetime");
            history.setDatetime(IntentUtils.<Miai.Datetime>readSlot(datetime, Miai.Datetime.class));
            if (node.has("tag")) {
                JsonNode tag = node.get("tag");
                history.setTag(IntentUtils.<String>readSlot(tag, String.class));
            }
            return history;
        }

        /**
         * Always sets "datetime" and adds "tag" only when present, so the output has one or two
         * keys.
         */
        public static ObjectNode write(history history) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.set("datetime", IntentUtils.<Miai.Datetime>writeSlot(history.datetime));
            if (history.tag.isPresent()) {
                node.set("tag", IntentUtils.<String>writeSlot(history.tag.get()));
            }
            return node;
        }

        @Required()
        public Slot<Miai.Datetime> getDatetime() {
            return this.datetime;
        }

        public Optional<Slot<String>> getTag() {
            return this.tag;
        }

        @Required()
        public history setDatetime(Slot<Miai.Datetime> datetime) {
            this.datetime = datetime;
            return this;
        }

        public history setTag(Slot<String> tag) {
            this.tag = Optional.ofNullable(tag);
            return this;
        }
    }


    /**
     * Each of the twelve playback slots starts as Optional.empty(), so a MusicVideo built by
     * either constructor writes only its entity-type content until setters or read fill slots in.
     */
    private Optional<Slot<MusicPlayer>> media_player = Optional.empty();

    private Optional<Slot<PlaybackMode.PlayMode>> play_mode = Optional.empty();

    private Optional<Slot<Long>> play_duration = Optional.empty();

    private Optional<Slot<Boolean>> is_whole_house_play = Optional.empty();

    private Optional<Slot<Integer>> offset = Optional.empty();

    private Optional<Slot<String>> trunk_query = Optional.empty();

    private Optional<Slot<PlayIntent.AudioSourceType>> audio_source = Optional.empty();

    private Optional<Slot<MusicEmotion>> emotion = Optional.empty();

    private Optional<Slot<MusicFeature>> features = Optional.empty();

    private Optional<Slot<Boolean>> open_app = Optional.empty();

    private Optional<Slot<Boolean>> is_continue_play = Optional.empty();

    private Optional<Slot<VehiclePosition>> audio_position = Optional.empty();

    /**
     * Holds the nested variant instance; read sets it through the constructor, and write hands it
     * to IntentUtils.writeEntityType to build the base JSON object.
     */
    @Required()
    private T entity_type;

    /**
     * Returns the same field as getEntityType, satisfying the IntentionEntity contract.
     */
    @Override
    public T entityType() {
        return this.entity_type;
    }

    public MusicVideo(T entity_type) {
        this.entity_type = entity_type;
    }
    /**
     * Leaves entity_type null until setEntityType is called; the twelve slots still start empty.
     */
    public MusicVideo() {}

    /**
     * The tag argument is used only by IntentUtils.readEntityType, together with the fixed domain
     * name "MusicVideo". The playback slots are then read from the same node, so type content and
     * playback keys share one JSON object. The raw return type means callers get no compile-time
     * check of T.
     */
    public static MusicVideo read(JsonNode node, Optional<String> tag) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        MusicVideo musicVideo = new MusicVideo(IntentUtils.readEntityType(node, "MusicVideo", tag));
        // Each block runs only when its key exists; an explicit JSON null still passes the has
        // check and is handed to readSlot.
        if (node.has("media_player")) {
            JsonNode media_player = node.get("media_player");
            musicVideo.setMediaPlayer(IntentUtils.<MusicPlayer>readSlot(media_player, MusicPlayer.class));
        }
        if (node.has("play_mode")) {
            JsonNode play_mode = node.get("play_mode");
            musicVideo.setPlayMode(IntentUtils.<PlaybackMode.PlayMode>readSlot(play_mode, PlaybackMode.PlayMode.class));
        }
        if (node.has("play_duration")) {
            JsonNode play_duration = node.get("play_duration");
            // The slot's value type comes from the class literal passed in, so play_duration is
            // read as Long while offset below is read as Integer.
            musicVideo.setPlayDuration(IntentUtils.<Long>readSlot(play_duration, Long.class));
        }
        if (node.has("is_whole_house_play")) {
            JsonNode is_whole_house_play = node.get("is_whole_house_play");
            musicVideo.setIsWholeHousePlay(IntentUtils.<Boolean>readSlot(is_whole_house_play, Boolean.class));
        }
        if (node.has("offset")) {
            JsonNode offset = node.get("offset");
            musicVideo.setOffset(IntentUtils.<Integer>readSlot(offset, Integer.class));
        }
        if (node.has("trunk_query")) {
            JsonNode trunk_query = node.get("trunk_query");
            musicVideo.setTrunkQuery(IntentUtils.<String>readSlot(trunk_query, String.class));
        }
        if (node.has("audio_source")) {
            JsonNode audio_source = node.get("audio_source");
            musicVideo.setAudioSource(IntentUtils.<PlayIntent.AudioSourceType>readSlot(audio_source, PlayIntent.AudioSourceType.class));
        }
        if (node.has("emotion")) {
            JsonNode emotion = node.get("emotion");
            musicVideo.setEmotion(IntentUtils.<MusicEmotion>readSlot(emotion, MusicEmotion.class));
        }
        if (node.has("features")) {
            JsonNode features = node.get("features");
            musicVideo.setFeatures(IntentUtils.<MusicFeature>readSlot(features, MusicFeature.class));
        }
        if (node.has("open_app")) {
            JsonNode open_app = node.get("open_app");
            musicVideo.setOpenApp(IntentUtils.<Boolean>readSlot(open_app, Boolean.class));
        }
        if (node.has("is_continue_play")) {
            JsonNode is_continue_play = node.get("is_continue_play");
            musicVideo.setIsContinuePlay(IntentUtils.<Boolean>readSlot(is_continue_play, Boolean.class));
        }
        if (node.has("audio_position")) {
            JsonNode audio_position = node.get("audio_position");
            musicVideo.setAudioPosition(IntentUtils.<VehiclePosition>readSlot(audio_position, VehiclePosition.class));
        }
        return musicVideo;
    }

    /**
     * The cast requires writeEntityType to return an ObjectNode, otherwise it throws
     * ClassCastException. The playback keys are set on that same node, so a playback key that
     * matched a key already written by the entity type would replace it.
     */
    public static JsonNode write(MusicVideo musicVideo) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(musicVideo.entity_type);
        if (musicVideo.media_player.isPresent()) {
            // The (Slot) casts are needed because the parameter uses the raw MusicVideo type,
            // whose fields erase to plain Optional, so get() yields Object.
            node.set("media_player", IntentUtils.<MusicPlayer>writeSlot((Slot) musicVideo.media_player.get()));
        }
        if (musicVideo.play_mode.isPresent()) {
            node.set("play_mode", IntentUtils.<PlaybackMode.PlayMode>writeSlot((Slot) musicVideo.play_mode.get()));
        }
        if (musicVideo.play_duration.isPresent()) {
            node.set("play_duration", IntentUtils.<Long>writeSlot((Slot) musicVideo.play_duration.get()));
        }
        if (musicVideo.is_whole_house_play.isPresent()) {
            node.set("is_whole_house_play", IntentUtils.<Boolean>writeSlot((Slot) musicVideo.is_whole_house_play.get()));
        }
        if (musicVideo.offset.isPresent()) {
            node.set("offset", IntentUtils.<Integer>writeSlot((Slot) musicVideo.offset.get()));
        }
        if (musicVideo.trunk_query.isPresent()) {
            node.set("trunk_query", IntentUtils.<String>writeSlot((Slot) musicVideo.trunk_query.get()));
        }
        if (musicVideo.audio_source.isPresent()) {
            node.set("audio_source", IntentUtils.<PlayIntent.AudioSourceType>writeSlot((Slot) musicVideo.audio_source.get()));
        }
        if (musicVideo.emotion.isPresent()) {
            node.set("emotion", IntentUtils.<MusicEmotion>writeSlot((Slot) musicVideo.emotion.get()));
        }
        if (musicVideo.features.isPresent()) {
            node.set("features", IntentUtils.<MusicFeature>writeSlot((Slot) musicVideo.features.get()));
        }
        if (musicVideo.open_app.isPresent()) {
            node.set("open_app", IntentUtils.<Boolean>writeSlot((Slot) musicVideo.open_app.get()));
        }
        if (musicVideo.is_continue_play.isPresent()) {
            node.set("is_continue_play", IntentUtils.<Boolean>writeSlot((Slot) musicVideo.is_continue_play.get()));
        }
        if (musicVideo.audio_position.isPresent()) {
            node.set("audio_position", IntentUtils.<VehiclePosition>writeSlot((Slot) musicVideo.audio_position.get()));
        }
        return node;
    }

    /**
     * 播放器名称
     * @return Optional<Slot<MusicPlayer>>
     */
    public Optional<Slot<MusicPlayer>> getMediaPlayer() {
        return this.media_player;
    }

    /**
     * 播放模式
     * @return Optional<Slot<PlaybackMode.PlayMode>>
     */
    public Optional<Slot<PlaybackMode.PlayMode>> getPlayMode() {
        return this.play_mode;
    }

    /**
     * 播放时长
     * @return Optional<Slot<Long>>
     */
    public Optional<Slot<Long>> getPlayDuration() {
        return this.play_duration;
    }

    /**
     * 是否全屋播放
     * @return Optional<Slot<Boolean>>
     */
    public Optional<Slot<Boolean>> getIsWholeHousePlay() {
        return this.is_whole_house_play;
    }

    /**
     * 偏移量
     * @return Optional<Slot<Integer>>
     */
    public Optional<Slot<Integer>> getOffset() {
        return this.offset;
    }

    /**
     * 一般视频搜索的关键词
     * @return Optional<Slot<String>>
     */
    public Optional<Slot<String>> getTrunkQuery() {
        return this.trunk_query;
    }

    /**
     * 音乐来源方
     * @return Optional<Slot<PlayIntent.AudioSourceType>>
     */
    public Optional<Slot<PlayIntent.AudioSourceType>> getAudioSource() {
        return this.audio_source;
    }

    /**
     * 情绪
     * @return Optional<Slot<MusicEmotion>>
     */
    public Optional<Slot<MusicEmotion>> getEmotion() {
        return this.emotion;
    }

    /**
     * 类别
     * @return Optional<Slot<MusicFeature>>
     */
    public Optional<Slot<MusicFeature>> getFeatures() {
        return this.features;
    }

    /**
     * 是否打开播放器app
     * @return Optional<Slot<Boolean>>
     */
    public Optional<Slot<Boolean>> getOpenApp() {
        return this.open_app;
    }

    /**
     * 是否为接着上次的再播放
     * @return Optional<Slot<Boolean>>
     */
    public Optional<Slot<Boolean>> getIsContinuePlay() {
        return this.is_continue_play;
    }

    /**
     * 音乐播放位置
     * @return Optional<Slot<VehiclePosition>>
     */
    public Optional<Slot<VehiclePosition>> getAudioPosition() {
        return this.audio_position;
    }

    /**
     * 播放器名称
     * @param media_player
     * return MusicVideo
     */
    public MusicVideo setMediaPlayer(Slot<MusicPlayer> media_player) {
        // Replaces the whole Optional, so a repeated call keeps only the latest slot; every setter
        // below does the same.
        this.media_player = Optional.ofNullable(media_player);
        return this;
    }

    /**
     * 播放模式
     * @param play_mode
     * return MusicVideo
     */
    public MusicVideo setPlayMode(Slot<PlaybackMode.PlayMode> play_mode) {
        this.play_mode = Optional.ofNullable(play_mode);
        return this;
    }

    /**
     * 播放时长
     * @param play_duration
     * return MusicVideo
     */
    public MusicVideo setPlayDuration(Slot<Long> play_duration) {
        this.play_duration = Optional.ofNullable(play_duration);
        return this;
    }

    /**
     * 是否全屋播放
     * @param is_whole_house_play
     * return MusicVideo
     */
    public MusicVideo setIsWholeHousePlay(Slot<Boolean> is_whole_house_play) {
        this.is_whole_house_play = Optional.ofNullable(is_whole_house_play);
        return this;
    }

    /**
     * 偏移量
     * @param offset
     * return MusicVideo
     */
    public MusicVideo setOffset(Slot<Integer> offset) {
        this.offset = Optional.ofNullable(offset);
        return this;
    }

    /**
     * 一般视频搜索的关键词
     * @param trunk_query
     * return MusicVideo
     */
    public MusicVideo setTrunkQuery(Slot<String> trunk_query) {
        this.trunk_query = Optional.ofNullable(trunk_query);
        return this;
    }

    /**
     * 音乐来源方
     * @param audio_source
     * return MusicVideo
     */
    public MusicVideo setAudioSource(Slot<PlayIntent.AudioSourceType> audio_source) {
        this.audio_source = Optional.ofNullable(audio_source);
        return this;
    }

    /**
     * 情绪
     * @param emotion
     * return MusicVideo
     */
    public MusicVideo setEmotion(Slot<MusicEmotion> emotion) {
        this.emotion = Optional.ofNullable(emotion);
        return this;
    }

    /**
     * 类别
     * @param features
     * return MusicVideo
     */
    public MusicVideo setFeatures(Slot<MusicFeature> features) {
        this.features = Optional.ofNullable(features);
        return this;
    }

    /**
     * 是否打开播放器app
     * @param open_app
     * return MusicVideo
     */
    public MusicVideo setOpenApp(Slot<Boolean> open_app) {
        this.open_app = Optional.ofNullable(open_app);
        return this;
    }

    /**
     * 是否为接着上次的再播放
     * @param is_continue_play
     * return MusicVideo
     */
    public MusicVideo setIsContinuePlay(Slot<Boolean> is_continue_play) {
        this.is_continue_play = Optional.ofNullable(is_continue_play);
        return this;
    }

    /**
     * 音乐播放位置
     * @param audio_position
     * return MusicVideo
     */
    public MusicVideo setAudioPosition(Slot<VehiclePosition> audio_position) {
        this.audio_position = Optional.ofNullable(audio_position);
        return this;
    }

    /**
     * entity_type
     * @param entity_type
     * @return MusicVideo
     */
    @Required()
    public MusicVideo setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Returns the same field as entityType(); both give null after the no-arg constructor until
     * setEntityType runs.
     */
    @Required()
    public T getEntityType() {
        return this.entity_type;
    }
}
