/*
 * Maps a MessageList intent to and from a Jackson object holding a single required string slot,
 * id. read sets id from the "id" key without checking that it exists, and write always emits it
 * onto a new object node. entityType reports a fresh general because the class stores no entity
 * type.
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

public class MessageList<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private Slot<String> id;

    public MessageList() {
    }

    public MessageList(Slot<String> id) {
        this.id = id;
    }

    @Required
    public Slot<String> getId() {
        return id;
    }

    @Required
    public MessageList setId(Slot<String> id) {
        this.id = id;
        return this;
    }

    @Override
    public T entityType() {
        return (T) new general();
    }

    public static MessageList read(JsonNode jsonNode, Optional<String> entityName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        MessageList entity = new MessageList();
        // A missing "id" key makes Jackson's get return null, which is handed to readSlot
        // unchanged.
        entity.setId(IntentUtils.readSlot(jsonNode.get("id"), String.class));
        return entity;
    }

    public static JsonNode write(MessageList entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
        // id is written with no presence check, so whatever the field holds, including null, goes
        // to writeSlot.
        jsonNode.set("id", IntentUtils.writeSlot(entity.id));
        return jsonNode;
    }
}
