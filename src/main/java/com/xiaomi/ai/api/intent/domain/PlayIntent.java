/*
 * Models playback options as three optional slots: an AudioSourceType, a boolean "continue" flag
 * and a string position, with no stored entity type. read fills each field only when node.has
 * finds its key. write builds a fresh object holding only the present fields, so absent keys stay
 * absent across a round trip. AudioSourceType converts between name strings and constants and
 * falls back to UNKNOWN.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class PlayIntent<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<AudioSourceType>> audio_source_type = Optional.empty();

    /**
     * Holds the value of the JSON key "continue"; read and write map between that key and this
     * field name.
     */
    private Optional<Slot<Boolean>> __continue = Optional.empty();

    private Optional<Slot<String>> position = Optional.empty();

    @Override
    public T entityType() {
        // Each call creates a new general with an unchecked cast to T, so the reported type never
        // depends on the JSON.
        return (T) new general();
    }

    public Optional<Slot<AudioSourceType>> getAudioSourceType() {
        return audio_source_type;
    }

    public Optional<Slot<Boolean>> getContinue() {
        return __continue;
    }

    public Optional<Slot<String>> getPosition() {
        return position;
    }

    public PlayIntent setAudioSourceType(Slot<AudioSourceType> audio_source_type) {
        this.audio_source_type = Optional.ofNullable(audio_source_type);
        return this;
    }

    public PlayIntent setContinue(Slot<Boolean> __continue) {
        this.__continue = Optional.ofNullable(__continue);
        return this;
    }

    public PlayIntent setPosition(Slot<String> position) {
        this.position = Optional.ofNullable(position);
        return this;
    }

    public static PlayIntent read(JsonNode node, Optional<String> valueName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        PlayIntent ret = new PlayIntent(
        );
        if (node.has("audio_source_type")) {
            ret.setAudioSourceType(IntentUtils.readSlot(node.get("audio_source_type"), AudioSourceType.class));
        }
        if (node.has("continue")) {
            ret.setContinue(IntentUtils.readSlot(node.get("continue"), Boolean.class));
        }
        if (node.has("position")) {
            ret.setPosition(IntentUtils.readSlot(node.get("position"), String.class));
        }
        return ret;
    }

    public static JsonNode write(PlayIntent value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Starts from an empty object rather than writeEntityType's output, so only the three slot
        // keys can appear.
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();
        if (value.audio_source_type.isPresent()) {
            node.set("audio_source_type", IntentUtils.writeSlot((Slot) value.audio_source_type.get()));
        }
        if (value.__continue.isPresent()) {
            node.set("continue", IntentUtils.writeSlot((Slot) value.__continue.get()));
        }
        if (value.position.isPresent()) {
            node.set("position", IntentUtils.writeSlot((Slot) value.position.get()));
        }
        return node;
    }


    /**
     * Audio source kinds whose ids start at 1, so getId differs from ordinal(): USB has id 5 but
     * ordinal 4. Conversion uses the name string.
     */
    public enum AudioSourceType {
        /**
         * JsonEnumDefaultValue marks UNKNOWN as Jackson's fallback for unknown names when
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled; find applies the same fallback
         * itself.
         */
        @JsonEnumDefaultValue UNKNOWN(1, "UNKNOWN"),
        LOCAL(2, "LOCAL"),
        NETWORK(3, "NETWORK"),
        BLUETOOTH(4, "BLUETOOTH"),
        USB(5, "USB");

        private int id;
        private String name;

        AudioSourceType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Case-sensitive scan by name; with no match it returns the first constant, UNKNOWN. For
         * example, find("USB") gives USB, but find("usb") or find(null) gives UNKNOWN, because
         * equals is case-sensitive and false for null.
         */
        public static AudioSourceType find(String name) {
            for (AudioSourceType e : values()) {
                if (e.name.equals(name)) {
                    return e;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static AudioSourceType read(String value) {
            return AudioSourceType.find(value);
        }

        /**
         * Emits the name string; a null value throws NullPointerException.
         */
        public static String write(AudioSourceType value) {
            return value.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
