/*
 * Converts an AppFriend entity with one required string slot to and from JSON under the key
 * "name". read ignores its entityType argument, and write builds a fresh object rather than an
 * entity-type node.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

public class AppFriend<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Creates a new general instance on each call, because this class stores no entity type.
     */
    @Override
    public T entityType() {
        return (T) new general();
    }

    @Required
    private Slot<String> name;

    @Required
    public Slot<String> getName() {
        return name;
    }

    @Required
    public AppFriend setName(Slot<String> name) {
        this.name = name;
        return this;
    }

    public static AppFriend read(JsonNode node, Optional<String> entityType)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        AppFriend struct = new AppFriend<>();

        // There is no has check, so an absent "name" key passes Jackson's null to readSlot.
        struct.setName(IntentUtils.readSlot(node.get("name"), String.class));

        return struct;
    }

    public static JsonNode write(AppFriend struct)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        // Starts from an empty object rather than IntentUtils.writeEntityType, so no entity type
        // data is emitted.
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();

        node.set("name", IntentUtils.writeSlot(struct.name));

        return node;
    }

    public AppFriend(Slot<String> name) {
        this.name = name;
    }

    public AppFriend() {}
}
