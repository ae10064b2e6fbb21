/*
 * Models a follow-up selection intent that stores no entity type and has four optional slots: a
 * String keyword, an Integer ordinal, a MeasureWord from SelectIntent, and a String position. The
 * static read fills only the slots whose keys the node contains and ignores the intent name. The
 * static write builds a fresh object holding only the set slots, so no entity type is read or
 * written.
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

public class NextIntent <T extends EntityType> extends IntentionEntity<T, general> {

    @Override
    public T entityType() {
        return (T) new general();
    }

    /**
     * Each slot starts empty, and each setter turns a null argument into an empty value, which
     * makes write drop that key.
     */
    private Optional<Slot<String>> keyword= Optional.empty();
    private Optional<Slot<Integer>> ordinal= Optional.empty();
    private Optional<Slot<SelectIntent.MeasureWord>> measure_word= Optional.empty();
    private Optional<Slot<String>> position= Optional.empty();
    public Optional<Slot<String>> getKeyword(){
        return this.keyword;
    }

    public NextIntent setKeyword(Slot<String> slot) {
        this.keyword = Optional.ofNullable(slot);
        return this;
    }

    public Optional<Slot<Integer>> getOrdinal(){
        return this.ordinal;
    }

    public NextIntent setOrdinal(Slot<Integer> slot) {
        this.ordinal = Optional.ofNullable(slot);
        return this;
    }

    public Optional<Slot<SelectIntent.MeasureWord>> getMeasureWord(){
        return this.measure_word;
    }

    public NextIntent setMeasureWord(Slot<SelectIntent.MeasureWord> slot) {
        this.measure_word = Optional.ofNullable(slot);
        return this;
    }

    public Optional<Slot<String>> getPosition(){
        return this.position;
    }

    public NextIntent setPosition(Slot<String> slot) {
        this.position = Optional.ofNullable(slot);
        return this;
    }

    public NextIntent() {
    }

    public static NextIntent read(JsonNode rootNode, Optional<String> intent_name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
       // Unlike the domains that keep an entity type, this one never calls
       // IntentUtils.readEntityType, so intent_name has no effect on the result.
       NextIntent intent = new NextIntent();
            if (rootNode.has("keyword")) {
                intent.setKeyword(IntentUtils.readSlot(rootNode.get("keyword"), String.class));
            }
            if (rootNode.has("ordinal")) {
                intent.setOrdinal(IntentUtils.readSlot(rootNode.get("ordinal"), Integer.class));
            }
            if (rootNode.has("measure_word")) {
                intent.setMeasureWord(IntentUtils.readSlot(rootNode.get("measure_word"), SelectIntent.MeasureWord.class));
            }
            if (rootNode.has("position")) {
                intent.setPosition(IntentUtils.readSlot(rootNode.get("position"), String.class));
            }
        return intent;
    }

    public static JsonNode write(NextIntent intent) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Starts from an empty object rather than from IntentUtils.writeEntityType, so an intent
        // with only ordinal set writes as an object with a single "ordinal" key.
        ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
        if(intent.keyword.isPresent()) {
            objectNode.set("keyword", IntentUtils.writeSlot((Slot) intent.keyword.get()));
        }

        if(intent.ordinal.isPresent()) {
            objectNode.set("ordinal", IntentUtils.writeSlot((Slot) intent.ordinal.get()));
        }

        if(intent.measure_word.isPresent()) {
            objectNode.set("measure_word", IntentUtils.writeSlot((Slot) intent.measure_word.get()));
        }

        if(intent.position.isPresent()) {
            objectNode.set("position", IntentUtils.writeSlot((Slot) intent.position.get()));
        }

        return objectNode;
    }

}
