/*
 * Models a next-page intent with a fixed general entity type and two optional slots, a String
 * page_name and an Integer ordinal. read sets a slot only when the node has its key and ignores
 * the intent name, and write puts only the set slots into a fresh object.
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

public class NextPageIntent <T extends EntityType> extends IntentionEntity<T, general> {

    @Override
    public T entityType() {
        // A new general is made on each call and cast unchecked to T; the class stores no entity
        // type of its own.
        return (T) new general();
    }

    private Optional<Slot<String>> page_name= Optional.empty();
    private Optional<Slot<Integer>> ordinal= Optional.empty();
    public Optional<Slot<String>> getPageName(){
        return this.page_name;
    }

    public NextPageIntent setPageName(Slot<String> slot) {
        this.page_name = Optional.ofNullable(slot);
        return this;
    }

    public Optional<Slot<Integer>> getOrdinal(){
        return this.ordinal;
    }

    public NextPageIntent setOrdinal(Slot<Integer> slot) {
        this.ordinal = Optional.ofNullable(slot);
        return this;
    }

    public NextPageIntent() {
    }

    public static NextPageIntent read(JsonNode rootNode, Optional<String> intent_name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
       // No entity type is read, so a node with neither key yields an intent whose write gives an
       // empty object.
       NextPageIntent intent = new NextPageIntent();
            if (rootNode.has("page_name")) {
                intent.setPageName(IntentUtils.readSlot(rootNode.get("page_name"), String.class));
            }
            if (rootNode.has("ordinal")) {
                intent.setOrdinal(IntentUtils.readSlot(rootNode.get("ordinal"), Integer.class));
            }
        return intent;
    }

    public static JsonNode write(NextPageIntent intent) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The output never holds entity-type data, and page_name is written before ordinal.
        ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
        if(intent.page_name.isPresent()) {
            objectNode.set("page_name", IntentUtils.writeSlot((Slot) intent.page_name.get()));
        }

        if(intent.ordinal.isPresent()) {
            objectNode.set("ordinal", IntentUtils.writeSlot((Slot) intent.ordinal.get()));
        }

        return objectNode;
    }

}
