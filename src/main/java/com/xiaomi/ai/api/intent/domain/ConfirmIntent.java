/*
 * Maps an intent that carries only an optional keyword slot to and from a Jackson JSON tree. It
 * has no entity-type field: read ignores the default entity type, and write starts from a fresh
 * empty object instead of an entity-type node. entityType reports the general type on every call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;
import optional.Optional;

public class ConfirmIntent<T extends EntityType> extends IntentionEntity<T, general> {

    private Optional<Slot<String>> keyword = Optional.empty();


    /**
     * The defaultEntityType argument is unused; only the keyword key is read, and only when
     * present, so a node without it yields an instance with an empty keyword.
     */
    public static ConfirmIntent read(JsonNode node, Optional<String> defaultEntityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ConfirmIntent instance = new ConfirmIntent();

        if (node.has("keyword")) {
            instance.setKeyword(IntentUtils.readSlot(node.get("keyword"), String.class));
        }
        return instance;
    }

    public static JsonNode write(ConfirmIntent instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();

        // With no keyword set the result is an empty object, so read followed by write of {} gives
        // {}.
        if (instance.keyword.isPresent()) {
            node.set("keyword", IntentUtils.writeSlot((Slot) instance.keyword.get()));
        }
        return node;
    }

    /**
     * Builds a new general instance on each call and casts it to T, since there is no stored
     * entity type to return.
     */
    @Override
    public T entityType() {
        return (T) new general();
    }

    public Optional<Slot<String>> getKeyword(){
        return keyword;
    }

    public ConfirmIntent setKeyword(Slot<String> keyword) {
        this.keyword = Optional.ofNullable(keyword);
        return this;
    }

}
