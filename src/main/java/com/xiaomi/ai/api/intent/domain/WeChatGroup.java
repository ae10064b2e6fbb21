/*
 * Models a WeChat group entity as one required String slot, name, which is read from and written
 * to a JSON object holding that single key through IntentUtils. Unlike WeChat it has no nested
 * entity types, and entityType reports a general instance.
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

public class WeChatGroup<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private Slot<String> name;

    /**
     * The name key is fetched without a has check. Jackson's get returns null for a missing key,
     * and that null is passed straight to readSlot. The result never depends on intent.
     */
    public static WeChatGroup read(JsonNode arg, Optional<String> intent) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        WeChatGroup res = new WeChatGroup();
        res.setName(IntentUtils.readSlot(arg.get("name"), String.class));
        return res;
    }

    /**
     * Calls set for name on every write, whatever the slot holds.
     */
    public static JsonNode write(WeChatGroup arg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode res = IntentUtils.objectMapper.createObjectNode();
        res.set("name", IntentUtils.writeSlot(arg.name));
        return res;
    }

    public WeChatGroup() {
    }

    /**
     * Creates a new general instance on each call, unrelated to name; the cast to T is unchecked.
     */
    @Override
    public T entityType() {
        return (T) new general();
    }

    @Required
    public Slot<String> getName() {
        return this.name;
    }

    @Required
    public WeChatGroup setName(Slot<String> value) {
        this.name = value;
        return this;
    }

    public WeChatGroup(Slot<String> arg_name) {
        this.name = arg_name;
    }
}
