/*
 * Models an intercom message entity that carries a single optional text slot. read ignores its
 * entityType argument and fills text only when the node has a "text" key. write emits just that
 * slot with no entity-type data.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import com.fasterxml.jackson.databind.node.ObjectNode;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

// 内部通信消息
public class IntercomMessage<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<String>> text = Optional.empty();

    public static IntercomMessage read(JsonNode node, Optional<String> entityType)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        IntercomMessage obj = new IntercomMessage();
        if (node.has("text")) {
            obj.setText(IntentUtils.<String>readSlot(node.get("text"), String.class));
        }
        return obj;
    }

    public static JsonNode write(IntercomMessage obj)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Starts from a plain empty object instead of writeEntityType, since this entity keeps no
        // entity_type field; an unset text yields an empty object.
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();
        if (obj.text.isPresent()) {
            node.set("text", IntentUtils.writeSlot((Slot) obj.text.get()));
        }
        return node;
    }

    /**
     * A fresh general is created and cast unchecked to T on each call, so two calls never return
     * the same object.
     */
    @Override
    public T entityType() {
        return (T) new general();
    }

    public IntercomMessage setText(Slot<String> s) {
        this.text = Optional.ofNullable(s);
        return this;
    }

    public Optional<Slot<String>> getText() {
        return this.text;
    }
}
