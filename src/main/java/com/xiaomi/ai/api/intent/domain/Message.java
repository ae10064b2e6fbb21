/*
 * Maps a Message intent, which stores no entity type, to and from a Jackson object holding a
 * required user_id slot and an optional content slot. read builds it with the no-arg constructor
 * and then sets the slots. write creates a fresh object node, always writes user_id, and adds
 * content only when it is set. entityType reports a new general instance on every call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class Message<T extends EntityType> extends IntentionEntity<T, general> {

    private Optional<Slot<String>> content = Optional.empty();
    @Required
    private Slot<String> user_id;

    public Message() {
    }

    public Message(Slot<String> user_id) {
        this.user_id = user_id;
    }

    public Optional<Slot<String>> getContent() {
        return content;
    }

    @Required
    public Slot<String> getUserId() {
        return user_id;
    }

    public Message setContent(Slot<String> content) {
        this.content = Optional.ofNullable(content);
        return this;
    }

    @Required
    public Message setUserId(Slot<String> user_id) {
        this.user_id = user_id;
        return this;
    }

    @Override
    public T entityType() {
        // The cast is unchecked under erasure, so every call returns a new general whatever T is.
        return (T) new general();
    }

    public static Message read(JsonNode jsonNode, Optional<String> entityName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Message entity = new Message();
        // user_id is read without a has check. If the key is absent, Jackson's get yields null and
        // that null goes straight to readSlot.
        entity.setUserId(IntentUtils.readSlot(jsonNode.get("user_id"), String.class));
        if (jsonNode.has("content")) {
            entity.setContent(IntentUtils.readSlot(jsonNode.get("content"), String.class));
        }
        return entity;
    }

    public static JsonNode write(Message entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
        // user_id is written whatever its value, unlike content, which follows only when present.
        jsonNode.set("user_id", IntentUtils.writeSlot(entity.user_id));
        if (entity.content.isPresent()) {
            jsonNode.set("content", IntentUtils.writeSlot((Slot) entity.content.get()));
        }
        return jsonNode;
    }

}
