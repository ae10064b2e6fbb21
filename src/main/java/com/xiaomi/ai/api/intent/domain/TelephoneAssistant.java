/*
 * Intent entity for a telephone assistant with a single required package_name slot, held directly
 * rather than wrapped in Optional. The static read fills it from the package_name key and write
 * always emits that key. entityType builds a new general value on each call because no entity type
 * is stored.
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

public class TelephoneAssistant<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * A plain Slot rather than an Optional, so it stays null after the no-argument constructor
     * until setPackageName or read sets it.
     */
    @Required
    private Slot<String> package_name;

    /**
     * @return the value for the field package_name
     */
    @Required
    public Slot<String> getPackageName() {
        return package_name;
    }

    /**
     * Set the values for the field package_name
     * @param package_name
     */
    @Required
    public TelephoneAssistant setPackageName(Slot<String> package_name) {
        this.package_name = package_name;
        return this;
    }

    public TelephoneAssistant(Slot<String> package_name) {
        this.package_name = package_name;
    }

    public TelephoneAssistant() {
    }

    public static TelephoneAssistant read(JsonNode node, Optional<String> name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        TelephoneAssistant result = new TelephoneAssistant();
        // The key is read without a has check, in line with the field's required marking.
        result.setPackageName(IntentUtils.readSlot(node.get("package_name"), String.class));
        return result;
    }
    public static JsonNode write(TelephoneAssistant target) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode result = IntentUtils.objectMapper.createObjectNode();
        result.set("package_name", IntentUtils.writeSlot(target.package_name));
        return result;
    }

    @Override
    public T entityType() {
        return (T) new general();
    }
}
