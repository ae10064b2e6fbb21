/*
 * Models a cast-information intent with two required slots, title and cast, and three optional
 * ones. It stores no entity type: entityType returns a new general each time, and read ignores
 * prefix_name and never calls IntentUtils.readEntityType. write builds a fresh empty object rather
 * than starting from an entity type's JSON. Required slots are read and written unconditionally;
 * optional ones only when their key or value is present.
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

public class CastInfo<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Required slots are held directly rather than in an Optional, so they stay null when the
     * no-arg constructor is used and no setter follows.
     */
    @Required
    private Slot<Miai.MovieName> title;

    @Required
    private Slot<String> cast;

    /**
     * Optional slots default to empty; their value types come from Knowledge and Miai and are
     * passed to readSlot as the element class.
     */
    private Optional<Slot<Knowledge.Individual>> videos = Optional.empty();

    private Optional<Slot<Miai.Artist>> character = Optional.empty();

    private Optional<Slot<Knowledge.SemanticInfo>> semantic_info = Optional.empty();

    public static CastInfo read(JsonNode node, Optional<String> prefix_name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        CastInfo intent = new CastInfo();
        // title and cast are read with no node.has check; Jackson's node.get yields null for a
        // missing key, and that null is passed on to readSlot.
        intent.setTitle(IntentUtils.readSlot(node.get("title"), Miai.MovieName.class));
        intent.setCast(IntentUtils.readSlot(node.get("cast"), String.class));
        if (node.has("videos")) {
            intent.setVideos(IntentUtils.readSlot(node.get("videos"), Knowledge.Individual.class));
        }
        if (node.has("character")) {
            intent.setCharacter(IntentUtils.readSlot(node.get("character"), Miai.Artist.class));
        }
        if (node.has("semantic_info")) {
            intent.setSemanticInfo(IntentUtils.readSlot(node.get("semantic_info"), Knowledge.SemanticInfo.class));
        }
        return intent;
    }

    public static JsonNode write(CastInfo<?> intent) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();
        // Both required keys are set on every call, whatever the state of title and cast.
        node.set("title", IntentUtils.writeSlot(intent.title));
        node.set("cast", IntentUtils.writeSlot(intent.cast));
        if (intent.videos.isPresent()) {
            node.set("videos", IntentUtils.writeSlot(intent.videos.get()));
        }
        if (intent.character.isPresent()) {
            node.set("character", IntentUtils.writeSlot(intent.character.get()));
        }
        if (intent.semantic_info.isPresent()) {
            node.set("semantic_info", IntentUtils.writeSlot(intent.semantic_info.get()));
        }
        return node;
    }

    public CastInfo() {
    }

    public CastInfo(Slot<Miai.MovieName> title, Slot<String> cast) {
        this.title = title;
        this.cast = cast;
    }

    @Required
    public CastInfo setTitle(Slot<Miai.MovieName> title) {
        this.title = title;
        return this;
    }

    @Required
    public Slot<Miai.MovieName> getTitle() {
        return this.title;
    }

    @Required
    public CastInfo setCast(Slot<String> cast) {
        this.cast = cast;
        return this;
    }

    @Required
    public Slot<String> getCast() {
        return this.cast;
    }

    /**
     * Optional.ofNullable makes a null argument clear the slot, so write then leaves videos out;
     * setCharacter and setSemanticInfo below follow the same rule.
     */
    public CastInfo setVideos(Slot<Knowledge.Individual> videos) {
        this.videos = Optional.ofNullable(videos);
        return this;
    }

    public Optional<Slot<Knowledge.Individual>> getVideos() {
        return this.videos;
    }

    public CastInfo setCharacter(Slot<Miai.Artist> character) {
        this.character = Optional.ofNullable(character);
        return this;
    }

    public Optional<Slot<Miai.Artist>> getCharacter() {
        return this.character;
    }

    public CastInfo setSemanticInfo(Slot<Knowledge.SemanticInfo> semantic_info) {
        this.semantic_info = Optional.ofNullable(semantic_info);
        return this;
    }

    public Optional<Slot<Knowledge.SemanticInfo>> getSemanticInfo() {
        return this.semantic_info;
    }

    /**
     * Creates a new general on each call and casts it to T unchecked.
     */
    @Override
    public T entityType() {
        return (T) new general();
    }

}
