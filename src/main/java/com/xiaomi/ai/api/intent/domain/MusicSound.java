/*
 * Models a music-playback intent as a JSON-mappable object. MusicSound holds a required
 * entity-type value of type T plus twelve optional playback slots, and the nested static classes
 * implement EntityType, each carrying its own slots. Data comes in through the static read
 * methods: they take a Jackson JsonNode, pass each key's node and the slot's value class to
 * IntentUtils.readSlot, and store the result through chaining setters. Data goes out through the
 * static write methods, which start from an ObjectNode and add one key per slot via
 * IntentUtils.writeSlot. Optional slots are read only when their key exists and written only when
 * present, while fields marked @Required are read and written with no such check.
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

import com.fasterxml.jackson.databind.node.ObjectNode;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

/**
 * T is the class of the payload held in entity_type. The static read and write methods work with
 * the raw MusicSound type, so they see the fields without their generic arguments.
 */
public class MusicSound<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Entity type whose only slot is a required song name under the JSON key "name". Read and
     * write are mirror images over that one key, so writing what read produced gives an object
     * with just "name" again.
     */
    public static class song implements EntityType {
        @Required
        private Slot<Miai.Song> name;
        public song(Slot<Miai.Song> name) {
            this.name = name;
        }
        /**
         * Leaves name unset; read uses this constructor and then fills the slot through setName.
         */
        public song() {
        }
        /**
         * No has() check guards the lookup, so when "name" is absent Jackson's get returns null
         * and that null goes to IntentUtils.readSlot unchanged. A present key with a JSON null
         * value arrives as a NullNode instead.
         */
        public static song read(JsonNode o) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            song entity = new song();
            entity.setName(IntentUtils.readSlot(o.get("name"), Miai.Song.class));
            return entity;
        }
        public static ObjectNode write(song entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode o = IntentUtils.objectMapper.createObjectNode();
            // The required slot is set without any presence test, unlike the optional slots
            // elsewhere in this file.
            o.set("name", IntentUtils.writeSlot(entity.name));
            return o;
        }
        @Required
        public Slot<Miai.Song> getName() {
            return this.name;
        }
        @Required
        public song setName(Slot<Miai.Song> name) {
            this.name = name;
            return this;
        }

    }
    /**
     * Same shape as song, with Miai.Artist as the value class passed to readSlot.
     */
    public static class artist implements EntityType {
        @Required
        private Slot<Miai.Artist> name;
        public artist(Slot<Miai.Artist> name) {
            this.name = name;
        }
        public artist() {
        }
        public static artist read(JsonNode o) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            artist entity = new artist();
            entity.setName(IntentUtils.readSlot(o.get("name"), Miai.Artist.class));
            return entity;
        }
        public static ObjectNode write(artist entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode o = IntentUtils.objectMapper.createObjectNode();
            o.set("name", IntentUtils.writeSlot(entity.name));
            return o;
        }
        @Required
        public Slot<Miai.Artist> getName() {
            return this.name;
        }
        @Required
        public artist setName(Slot<Miai.Artist> name) {
            this.name = name;
            return this;
        }

    }
    /**
     * Same shape as song and artist, with Miai.MusicAlbum as the slot value class.
     */
    public static class album implements EntityType {
        @Required
        private Slot<Miai.MusicAlbum> name;
        public album(Slot<Miai.MusicAlbum> name) {
            this.name = name;
        }
        public album() {
        }
        public static album read(JsonNode o) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            album entity = new album();
            entity.setName(IntentUtils.readSlot(o.get("name"), Miai.MusicAlbum.class));
            return entity;
        }
        public static ObjectNode write(album entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode o = IntentUtils.objectMapper.createObjectNode();
            o.set("name", IntentUtils.writeSlot(entity.name));
            return o;
        }
        @Required
        public Slot<Miai.MusicAlbum> getName() {
            return this.name;
        }
        @Required
        public album setName(Slot<Miai.MusicAlbum> name) {
            this.name = name;
            return this;
        }

    }
    /**
     * Entity type in which every slot is optional, so any subset of its six keys may appear,
     * including none.
     */
    public static class combination implements EntityType {
        /**
         * Each field starts as Optional.empty(). A combination built by the no-arg constructor, or
         * read from an empty JSON object, therefore writes back as an empty object.
         */
        private Optional<Slot<Miai.MusicAlbum>> album = Optional.empty();
        private Optional<Slot<Miai.Artist>> artist = Optional.empty();
        private Optional<Slot<String>> tag = Optional.empty();
        private Optional<Slot<Miai.Song>> song = Optional.empty();
        private Optional<Slot<Miai.Lyricist>> lyricist = Optional.empty();
        private Optional<Slot<Miai.Composer>> composer = Optional.empty();
        public combination() {
        }
        /**
         * Each key is tested with has() before reading, so absent keys leave their field at the
         * empty default and readSlot is never called for them. For input {"song": s, "tag": t},
         * only setTag and setSong run, while album, artist, lyricist and composer stay empty. A
         * key whose value is JSON null still passes has(), because Jackson stores it as a
         * NullNode.
         */
        public static combination read(JsonNode o) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            combination entity = new combination();
            if(o.has("album")) entity.setAlbum(IntentUtils.readSlot(o.get("album"), Miai.MusicAlbum.class));
            if(o.has("artist")) entity.setArtist(IntentUtils.readSlot(o.get("artist"), Miai.Artist.class));
            if(o.has("tag")) entity.setTag(IntentUtils.readSlot(o.get("tag"), String.class));
            if(o.has("song")) entity.setSong(IntentUtils.readSlot(o.get("song"), Miai.Song.class));
            if(o.has("lyricist")) entity.setLyricist(IntentUtils.readSlot(o.get("lyricist"), Miai.Lyricist.class));
            if(o.has("composer")) entity.setComposer(IntentUtils.readSlot(o.get("composer"), Miai.Composer.class));
            return entity;
        }
        /**
         * Keys are added in the fixed order album, artist, tag, song, lyricist, composer, whatever
         * order the setters were called in. Jackson's ObjectNode keeps insertion order, so with
         * only song and artist set the output lists "artist" before "song".
         */
        public static ObjectNode write(combination entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode o = IntentUtils.objectMapper.createObjectNode();
            if(entity.album.isPresent()) o.set("album", IntentUtils.writeSlot(entity.album.get()));
            if(entity.artist.isPresent()) o.set("artist", IntentUtils.writeSlot(entity.artist.get()));
            if(entity.tag.isPresent()) o.set("tag", IntentUtils.writeSlot(entity.tag.get()));
            if(entity.song.isPresent()) o.set("song", IntentUtils.writeSlot(entity.song.get()));
            if(entity.lyricist.isPresent()) o.set("lyricist", IntentUtils.writeSlot(entity.lyricist.get()));
            if(entity.composer.isPresent()) o.set("composer", IntentUtils.writeSlot(entity.composer.get()));
            return o;
        }
        public Optional<Slot<Miai.MusicAlbum>> getAlbum() {
            return this.album;
        }
        public Optional<Slot<Miai.Artist>> getArtist() {
            return this.artist;
        }
        public Optional<Slot<String>> getTag() {
            return this.tag;
        }
        public Optional<Slot<Miai.Song>> getSong() {
            return this.song;
        }
        public Optional<Slot<Miai.Lyricist>> getLyricist() {
            return this.lyricist;
        }
        public Optional<Slot<Miai.Composer>> getComposer() {
            return this.composer;
        }
        /**
         * Each setter wraps the slot with Optional.ofNullable and returns this. The field
         * therefore stays an Optional, and write decides whether to emit it by calling isPresent.
         */
        public combination setAlbum(Slot<Miai.MusicAlbum> album) {
            this.album = Optional.ofNullable(album);
            return this;
        }
        public combination setArtist(Slot<Miai.Artist> artist) {
            this.artist = Optional.ofNullable(artist);
            return this;
        }
        public combination setTag(Slot<String> tag) {
            this.tag = Optional.ofNullable(tag);
            return this;
        }
        public combination setSong(Slot<Miai.Song> song) {
            this.song = Optional.ofNullable(song);
            return this;
        }
        public combination setLyricist(Slot<Miai.Lyricist> lyricist) {
            this.lyricist = Optional.ofNullable(lyricist);
            return this;
        }
        public combination setComposer(Slot<Miai.Composer> composer) {
            this.composer = Optional.ofNullable(composer);
            return this;
        }

    }
    /**
     * Mixes one required slot, datetime, with one optional slot, tag.
     */
    public static class history implements EntityType {
        private Optional<Slot<String>> tag = Optional.empty();
        @Required
        private Slot<Miai.Datetime> datetime;
        public history(Slot<Miai.Datetime> datetime) {
            this.datetime = datetime;
        }
        public history() {
        }
        public static history read(JsonNode o) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            history entity = new history();
            // datetime is read first and with no has() check, so a missing "datetime" key hands
            // null to readSlot. A missing "tag" is simply skipped by the check on the next line.
            entity.setDatetime(IntentUtils.readSlot(o.get("datetime"), Miai.Datetime.class));
            if(o.has("tag")) entity.setTag(IntentUtils.readSlot(o.get("tag"), String.class));
            return entity;
        }
        public static ObjectNode write(history entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode o = IntentUtils.objectMapper.createObjectNode();
            // datetime is always put into the output and tag only when present, so a history
            // without a tag writes a single key.
            o.set("datetime", IntentUtils.writeSlot(entity.datetime));
            if(entity.tag.isPresent()) o.set("tag", IntentUtils.writeSlot(entity.tag.get()));
            return o;
        }
        @Required
        public Slot<Miai.Datetime> getDatetime() {
            return this.datetime;
        }
        public Optional<Slot<String>> getTag() {
            return this.tag;
        }
        @Required
        public history setDatetime(Slot<Miai.Datetime> datetime) {
            this.datetime = datetime;
            return this;
        }
        /**
         * Wraps with Optional.ofNullable like the combination setters, while setDatetime stores
         * its slot directly.
         */
        public history setTag(Slot<String> tag) {
            this.tag = Optional.ofNullable(tag);
            return this;
        }

    }
    /**
     * Entity type with no slots. Neither read nor write calls readSlot or writeSlot, which is why
     * neither declares the reflection exceptions the other read and write methods propagate from
     * IntentUtils.
     */
    public static class importAudio implements EntityType {
        public importAudio() {
        }
        /**
         * The input node is ignored entirely, so any JsonNode, even one with unrelated keys,
         * yields a fresh importAudio.
         */
        public static importAudio read(JsonNode o) {
            importAudio entity = new importAudio();
            return entity;
        }
        /**
         * Always returns a new empty ObjectNode, independent of the entity passed in.
         */
        public static ObjectNode write(importAudio entity) {
            ObjectNode o = IntentUtils.objectMapper.createObjectNode();
            return o;
        }
    }
    /**
     * Holds a required song slot like song does, but under the JSON key "song" rather than "name".
     * read and write must stay in step on that key.
     */
    public static class lyric implements EntityType {
        @Required
        private Slot<Miai.Song> song;
        public lyric(Slot<Miai.Song> song) {
            this.song = song;
        }
        public lyric() {
        }
        public static lyric read(JsonNode o) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            lyric entity = new lyric();
            // Reads the "song" key with no presence check, so a missing key passes null to
            // readSlot.
            entity.setSong(IntentUtils.readSlot(o.get("song"), Miai.Song.class));
            return entity;
        }
        public static ObjectNode write(lyric entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode o = IntentUtils.objectMapper.createObjectNode();
            o.set("song", IntentUtils.writeSlot(entity.song));
            return o;
        }
        @Required
        public Slot<Miai.Song> getSong() {
            return this.song;
        }
        @Required
        public lyric setSong(Slot<Miai.Song> song) {
            this.song = song;
            return this;
        }

    }
    /**
     * Same single required "name" slot pattern, with Miai.Lyricist as the value class.
     */
    public static class lyricist implements EntityType {
        @Required
        private Slot<Miai.Lyricist> name;
        public lyricist(Slot<Miai.Lyricist> name) {
            this.name = name;
        }
        public lyricist() {
        }
        public static lyricist read(JsonNode o) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            lyricist entity = new lyricist();
            entity.setName(IntentUtils.readSlot(o.get("name"), Miai.Lyricist.class));
            return entity;
        }
        public static ObjectNode write(lyricist entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode o = IntentUtils.objectMapper.createObjectNode();
            o.set("name", IntentUtils.writeSlot(entity.name));
            return o;
        }
        @Required
        public Slot<Miai.Lyricist> getName() {
            return this.name;
        }
        @Required
        public lyricist setName(Slot<Miai.Lyricist> name) {
            this.name = name;
            return this;
        }

    }
    /**
     * Holds a plain String slot under "name". It is built field for field like tag, and only the
     * class differs.
     */
    public static class keyword implements EntityType {
        @Required
        private Slot<String> name;
        public keyword(Slot<String> name) {
            this.name = name;
        }
        public keyword() {
        }
        public static keyword read(JsonNode o) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            keyword entity = new keyword();
            // String.class is passed as the value class, so readSlot is asked for a String slot
            // rather than a Miai type.
            entity.setName(IntentUtils.readSlot(o.get("name"), String.class));
            return entity;
        }
        public static ObjectNode write(keyword entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode o = IntentUtils.objectMapper.createObjectNode();
            o.set("name", IntentUtils.writeSlot(entity.name));
            return o;
        }
        @Required
        public Slot<String> getName() {
            return this.name;
        }
        @Required
        public keyword setName(Slot<String> name) {
            this.name = name;
            return this;
        }

    }
    /**
     * Same single required "name" slot pattern, with Miai.Composer as the value class.
     */
    public static class composer implements EntityType {
        @Required
        private Slot<Miai.Composer> name;
        public composer(Slot<Miai.Composer> name) {
            this.name = name;
        }
        public composer() {
        }
        public static composer read(JsonNode o) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            composer entity = new composer();
            entity.setName(IntentUtils.readSlot(o.get("name"), Miai.Composer.class));
            return entity;
        }
        public static ObjectNode write(composer entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode o = IntentUtils.objectMapper.createObjectNode();
            o.set("name", IntentUtils.writeSlot(entity.name));
            return o;
        }
        @Required
        public Slot<Miai.Composer> getName() {
            return this.name;
        }
        @Required
        public composer setName(Slot<Miai.Composer> name) {
            this.name = name;
            return this;
        }

    }
    /**
     * Same plain String "name" slot as keyword. Which of the two classes is used is the only thing
     * that tells them apart.
     */
    public static class tag implements EntityType {
        @Required
        private Slot<String> name;
        public tag(Slot<String> name) {
            this.name = name;
        }
        public tag() {
        }
        public static tag read(JsonNode o) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            tag entity = new tag();
            entity.setName(IntentUtils.readSlot(o.get("name"), String.class));
            return entity;
        }
        public static ObjectNode write(tag entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode o = IntentUtils.objectMapper.createObjectNode();
            o.set("name", IntentUtils.writeSlot(entity.name));
            return o;
        }
        @Required
        public Slot<String> getName() {
            return this.name;
        }
        @Required
        public tag setName(Slot<String> name) {
            this.name = name;
            return this;
        }

    }
    /**
     * Intent-level slots, each optional and empty by default. Every field maps to the JSON key
     * spelled exactly like the field name in read and write.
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
     * The required payload. It is set only through the constructor or setEntityType, and
     * IntentUtils reads and writes it rather than a slot key in this class.
     */
    @Required
    private T entity_type;
    public MusicSound(T entity_type) {
        this.entity_type = entity_type;
    }
    /**
     * Leaves entity_type null. write passes the field to IntentUtils.writeEntityType as it is.
     */
    public MusicSound() {
    }
    /**
     * The entity type is resolved first, from the whole node together with the intent name
     * "MusicSound" and entityTypeName, before any slot is read. After that, a slot is read only
     * when its key is present. Where inside o the entity type is found is decided by
     * IntentUtils.readEntityType.
     */
    public static MusicSound read(JsonNode o, Optional<String> entityTypeName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The diamond lets T be inferred from the result of readEntityType, though the method
        // returns the raw MusicSound type.
        MusicSound intent = new MusicSound<>(IntentUtils.readEntityType(o, "MusicSound", entityTypeName));
        if(o.has("media_player")) intent.setMediaPlayer(IntentUtils.readSlot(o.get("media_player"), MusicPlayer.class));
        if(o.has("play_mode")) intent.setPlayMode(IntentUtils.readSlot(o.get("play_mode"), PlaybackMode.PlayMode.class));
        if(o.has("play_duration")) intent.setPlayDuration(IntentUtils.readSlot(o.get("play_duration"), Long.class));
        if(o.has("is_whole_house_play")) intent.setIsWholeHousePlay(IntentUtils.readSlot(o.get("is_whole_house_play"), Boolean.class));
        if(o.has("offset")) intent.setOffset(IntentUtils.readSlot(o.get("offset"), Integer.class));
        if(o.has("trunk_query")) intent.setTrunkQuery(IntentUtils.readSlot(o.get("trunk_query"), String.class));
        if(o.has("audio_source")) intent.setAudioSource(IntentUtils.readSlot(o.get("audio_source"), PlayIntent.AudioSourceType.class));
        if(o.has("emotion")) intent.setEmotion(IntentUtils.readSlot(o.get("emotion"), MusicEmotion.class));
        if(o.has("features")) intent.setFeatures(IntentUtils.readSlot(o.get("features"), MusicFeature.class));
        if(o.has("open_app")) intent.setOpenApp(IntentUtils.readSlot(o.get("open_app"), Boolean.class));
        if(o.has("is_continue_play")) intent.setIsContinuePlay(IntentUtils.readSlot(o.get("is_continue_play"), Boolean.class));
        if(o.has("audio_position")) intent.setAudioPosition(IntentUtils.readSlot(o.get("audio_position"), VehiclePosition.class));
        return intent;
    }
    /**
     * The node returned by writeEntityType is cast to ObjectNode and becomes the output, so slot
     * keys are added next to whatever it already holds. ObjectNode.set replaces an existing key of
     * the same name, and the cast throws ClassCastException if a different node type comes back.
     */
    public static JsonNode write(MusicSound intent) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode o = (ObjectNode) IntentUtils.writeEntityType(intent.entity_type);
        // Because intent is a raw MusicSound, its Optional fields are raw too and get() yields
        // Object. The cast to the raw Slot type is what lets each value be handed to writeSlot.
        if(intent.media_player.isPresent()) o.set("media_player", IntentUtils.writeSlot((Slot) intent.media_player.get()));
        if(intent.play_mode.isPresent()) o.set("play_mode", IntentUtils.writeSlot((Slot) intent.play_mode.get()));
        if(intent.play_duration.isPresent()) o.set("play_duration", IntentUtils.writeSlot((Slot) intent.play_duration.get()));
        if(intent.is_whole_house_play.isPresent()) o.set("is_whole_house_play", IntentUtils.writeSlot((Slot) intent.is_whole_house_play.get()));
        if(intent.offset.isPresent()) o.set("offset", IntentUtils.writeSlot((Slot) intent.offset.get()));
        if(intent.trunk_query.isPresent()) o.set("trunk_query", IntentUtils.writeSlot((Slot) intent.trunk_query.get()));
        if(intent.audio_source.isPresent()) o.set("audio_source", IntentUtils.writeSlot((Slot) intent.audio_source.get()));
        if(intent.emotion.isPresent()) o.set("emotion", IntentUtils.writeSlot((Slot) intent.emotion.get()));
        if(intent.features.isPresent()) o.set("features", IntentUtils.writeSlot((Slot) intent.features.get()));
        if(intent.open_app.isPresent()) o.set("open_app", IntentUtils.writeSlot((Slot) intent.open_app.get()));
        if(intent.is_continue_play.isPresent()) o.set("is_continue_play", IntentUtils.writeSlot((Slot) intent.is_continue_play.get()));
        if(intent.audio_position.isPresent()) o.set("audio_position", IntentUtils.writeSlot((Slot) intent.audio_position.get()));
        return o;
    }
    /**
     * Overrides the IntentionEntity accessor and returns the same field as getEntityType.
     */
    @Override
    public T entityType() {
        return this.entity_type;
    }
    public Optional<Slot<VehiclePosition>> getAudioPosition() {
        return this.audio_position;
    }
    public Optional<Slot<PlayIntent.AudioSourceType>> getAudioSource() {
        return this.audio_source;
    }
    public Optional<Slot<MusicEmotion>> getEmotion() {
        return this.emotion;
    }
    /**
     * Returns the same value as entityType(), exposed under the getter naming used by the other
     * accessors.
     */
    @Required
    public T getEntityType() {
        return this.entity_type;
    }
    public Optional<Slot<MusicFeature>> getFeatures() {
        return this.features;
    }
    public Optional<Slot<Boolean>> getIsContinuePlay() {
        return this.is_continue_play;
    }
    public Optional<Slot<Boolean>> getIsWholeHousePlay() {
        return this.is_whole_house_play;
    }
    public Optional<Slot<MusicPlayer>> getMediaPlayer() {
        return this.media_player;
    }
    public Optional<Slot<Integer>> getOffset() {
        return this.offset;
    }
    public Optional<Slot<Boolean>> getOpenApp() {
        return this.open_app;
    }
    public Optional<Slot<Long>> getPlayDuration() {
        return this.play_duration;
    }
    public Optional<Slot<PlaybackMode.PlayMode>> getPlayMode() {
        return this.play_mode;
    }
    public Optional<Slot<String>> getTrunkQuery() {
        return this.trunk_query;
    }
    /**
     * Each slot setter wraps its argument with Optional.ofNullable and returns this as a raw
     * MusicSound for chaining. write later tests isPresent on the stored Optional to decide
     * whether to emit the key.
     */
    public MusicSound setAudioPosition(Slot<VehiclePosition> audio_position) {
        this.audio_position = Optional.ofNullable(audio_position);
        return this;
    }
    public MusicSound setAudioSource(Slot<PlayIntent.AudioSourceType> audio_source) {
        this.audio_source = Optional.ofNullable(audio_source);
        return this;
    }
    public MusicSound setEmotion(Slot<MusicEmotion> emotion) {
        this.emotion = Optional.ofNullable(emotion);
        return this;
    }
    /**
     * Stores the payload directly, unlike the slot setters, which wrap their argument in an
     * Optional.
     */
    @Required
    public MusicSound setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }
    public MusicSound setFeatures(Slot<MusicFeature> features) {
        this.features = Optional.ofNullable(features);
        return this;
    }
    public MusicSound setIsContinuePlay(Slot<Boolean> is_continue_play) {
        this.is_continue_play = Optional.ofNullable(is_continue_play);
        return this;
    }
    public MusicSound setIsWholeHousePlay(Slot<Boolean> is_whole_house_play) {
        this.is_whole_house_play = Optional.ofNullable(is_whole_house_play);
        return this;
    }
    public MusicSound setMediaPlayer(Slot<MusicPlayer> media_player) {
        this.media_player = Optional.ofNullable(media_player);
        return this;
    }
    public MusicSound setOffset(Slot<Integer> offset) {
        this.offset = Optional.ofNullable(offset);
        return this;
    }
    public MusicSound setOpenApp(Slot<Boolean> open_app) {
        this.open_app = Optional.ofNullable(open_app);
        return this;
    }
    /**
     * play_duration is a Long slot while offset is an Integer slot. Each is read with its own
     * class in read, so the two are not interchangeable.
     */
    public MusicSound setPlayDuration(Slot<Long> play_duration) {
        this.play_duration = Optional.ofNullable(play_duration);
        return this;
    }
    public MusicSound setPlayMode(Slot<PlaybackMode.PlayMode> play_mode) {
        this.play_mode = Optional.ofNullable(play_mode);
        return this;
    }
    public MusicSound setTrunkQuery(Slot<String> trunk_query) {
        this.trunk_query = Optional.ofNullable(trunk_query);
        return this;
    }

}
