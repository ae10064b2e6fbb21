/*
 * Maps a QQUser intent, which carries one required name slot, between Jackson JSON and Java. read
 * fills name from the source's name key, and write emits a new object holding only that key, with
 * no entity type fields read or written.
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

public class QQUser<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private Slot<String> name;

    public QQUser() {
    }

    /**
     * Builds through the no-argument constructor, then reads the name key into the slot via
     * IntentUtils.readSlot.
     */
    public static QQUser read(final JsonNode source, final Optional<String> type) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        final QQUser rst = new QQUser();
        final JsonNode node1 = source.get("name");
        final Slot<String> slot1 = IntentUtils.readSlot(node1, String.class);
        rst.setName(slot1);
        return rst;
    }

    public static JsonNode write(final QQUser source) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode rst = IntentUtils.objectMapper.createObjectNode();
        final Slot<String> slot = source.name;
        final JsonNode node1 = IntentUtils.writeSlot(slot);
        rst.set("name", node1);
        return rst;
    }

    @Override
    public T entityType() {
        // No entity type is stored, so each call returns a new general instance cast to T.
        return (T) new general();
    }

    @Required
    public Slot<String> getName() {
        return this.name;
    }

    @Required
    public QQUser setName(final Slot<String> s) {
        this.name = s;
        return this;
    }

    public QQUser(final Slot<String> s) {
        this.name = s;
    }
}
