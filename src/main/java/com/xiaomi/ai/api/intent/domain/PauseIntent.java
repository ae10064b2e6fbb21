/*
 * Models an intent with no stored entity type and two optional string slots, keyword and position.
 * Static read sets a slot only when its key is present in the JSON context, and it ignores the
 * matched string. Static write starts from an empty object and adds only the slots that are
 * present, so an absent key stays absent after a round trip.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * 对话停止播放Intent
 */
public class PauseIntent<T extends EntityType> extends IntentionEntity<T, general> {

    // 关键字
    private Optional<Slot<String>> keyword = Optional.empty();
    // 位置
    private Optional<Slot<String>> position = Optional.empty();

    public static PauseIntent read(JsonNode context, Optional<String> matchedString)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        PauseIntent node = new PauseIntent();
        if (context.has("keyword")) {
            node.setKeyword(IntentUtils.readSlot(context.get("keyword"), String.class));
        }
        if (context.has("position")) {
            node.setPosition(IntentUtils.readSlot(context.get("position"), String.class));
        }
        return node;
    }

    public static JsonNode write(PauseIntent node)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode rootNode = IntentUtils.objectMapper.createObjectNode();
        if (node.keyword.isPresent()) {
            // The raw PauseIntent erases keyword to a raw Optional, so get() returns Object and
            // needs the (Slot) cast.
            rootNode.put("keyword", IntentUtils.writeSlot((Slot) node.keyword.get()));
        }
        if (node.position.isPresent()) {
            rootNode.put("position", IntentUtils.writeSlot((Slot) node.position.get()));
        }
        return rootNode;
    }

    @Override
    public T entityType() {
        // There is no stored entity type. A new general is created on every call and cast
        // unchecked to T, so two calls never return the same instance.
        return (T)new general();
    }

    /**
     * 关键字
     *
     * @return
     */
    public Optional<Slot<String>> getKeyword() {
        return keyword;
    }

    /**
     * 位置
     *
     * @return
     */
    public Optional<Slot<String>> getPosition() {
        return position;
    }

    /**
     * 关键字
     *
     * @return
     */
    public PauseIntent setKeyword(Slot<String> keyword) {
        // A null argument resets keyword to empty, and write then leaves the key out.
        this.keyword = Optional.ofNullable(keyword);
        return this;
    }

    /**
     * 位置
     *
     * @return
     */
    public PauseIntent setPosition(Slot<String> position) {
        this.position = Optional.ofNullable(position);
        return this;
    }
}
