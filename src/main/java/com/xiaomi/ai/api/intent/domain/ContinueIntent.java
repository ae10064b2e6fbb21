/*
 * Maps an intent that carries only an optional keyword slot to and from a Jackson JSON tree. It
 * holds no entity-type field: read ignores the supplied default, write starts from an empty
 * object, and entityType reports the general type on every call.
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

public class ContinueIntent<T extends EntityType> extends IntentionEntity<T, general> {

    private Optional<Slot<String>> keyword = Optional.empty();


    /**
     * defaultEntityType is unused; the keyword slot is read only when its key exists, so {} yields
     * an instance with an empty keyword.
     */
    public static ContinueIntent read(JsonNode node, Optional<String> defaultEntityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ContinueIntent instance = new ContinueIntent();

        if (node.has("keyword")) {
            instance.setKeyword(IntentUtils.readSlot(node.get("keyword"), String.class));
        }
        return instance;
    }

    public static JsonNode write(ContinueIntent instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();

        // The output holds a keyword key only when one was set; otherwise write returns an empty
        // object.
        if (instance.keyword.isPresent()) {
            node.set("keyword", IntentUtils.writeSlot((Slot) instance.keyword.get()));
        }
        return node;
    }

    /**
     * Nothing is stored to return, so each call builds a new general instance and casts it to T.
     */
    @Override
    public T entityType() {
        return (T) new general();
    }

    public Optional<Slot<String>> getKeyword(){
        return keyword;
    }

    /**
     * Wraps the slot with Optional.ofNullable and returns this for chaining; write's isPresent
     * check then decides whether keyword is emitted.
     */
    public ContinueIntent setKeyword(Slot<String> keyword) {
        this.keyword = Optional.ofNullable(keyword);
        return this;
    }

}
