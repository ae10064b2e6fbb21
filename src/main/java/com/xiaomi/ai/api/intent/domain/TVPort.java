/*
 * Intention entity holding one optional integer slot for an HDMI port. read sets the slot only
 * when the JSON has an hdmi_port key, and write adds that key only when the slot is present. Field
 * and JSON key share the snake_case name hdmi_port. The entity type is a new general on each call.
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

public class TVPort<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<Integer>> hdmi_port = Optional.empty();

    public TVPort() {
    }

    public static TVPort read(JsonNode json, Optional<String> defaultEntityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        TVPort instance = new TVPort();
        // Without the key the field stays empty, and write later produces an empty object.
        if (json.has("hdmi_port")) {
            instance.setHdmiPort(IntentUtils.readSlot(json.get("hdmi_port"), Integer.class));
        }
        return instance;
    }

    public static JsonNode write(TVPort<?> instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode json = IntentUtils.objectMapper.createObjectNode();
        if (instance.hdmi_port.isPresent()) {
            json.set("hdmi_port", IntentUtils.writeSlot(instance.hdmi_port.get()));
        }
        return json;
    }

    @Override
    public T entityType() {
        return (T) new general();
    }

    public Optional<Slot<Integer>> getHdmiPort() {
        return this.hdmi_port;
    }

    /**
     * The accessor name is camel case while the key stays hdmi_port. Passing null empties the
     * slot.
     */
    public TVPort setHdmiPort(Slot<Integer> hdmi_port) {
        this.hdmi_port = Optional.ofNullable(hdmi_port);
        return this;
    }
}
