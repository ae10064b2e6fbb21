/*
 * Models a calculator intent: a Calculator pairs one entity type with a required answer slot and
 * converts to and from Jackson trees. Every nested entity type except unSupported has no fields.
 * Their read ignores the node and returns a new instance, and their write returns an empty object,
 * so they add no JSON keys of their own. unSupported holds one required name slot. Calculator.read
 * builds the entity type first and then reads "answer" without a presence check; Calculator.write
 * adds "answer" to the node produced for the entity type.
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

/**
 * T is the nested entity type; the second IntentionEntity type argument is fixed to general.
 */
public class Calculator<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Field-less entity type: read discards jsonNode and write returns a fresh empty node, so a
     * node holding any keys reads to the same kind of object as an empty node.
     */
    public static class arithmeticSeries implements EntityType {
        /**
         * Declares no checked exceptions, unlike unSupported.read, because it never calls
         * IntentUtils.readSlot.
         */
        public static Calculator.arithmeticSeries read(JsonNode jsonNode) {
            return new Calculator.arithmeticSeries();
        }

        public static ObjectNode write(Calculator.arithmeticSeries entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class area implements EntityType {
        public static Calculator.area read(JsonNode jsonNode) {
            return new Calculator.area();
        }

        public static ObjectNode write(Calculator.area entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class capital implements EntityType {
        public static Calculator.capital read(JsonNode jsonNode) {
            return new Calculator.capital();
        }

        public static ObjectNode write(Calculator.capital entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * currency and exchangeRate have identical empty bodies; only their class tells them apart.
     */
    public static class currency implements EntityType {
        public static Calculator.currency read(JsonNode jsonNode) {
            return new Calculator.currency();
        }

        public static ObjectNode write(Calculator.currency entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class energy implements EntityType {
        public static Calculator.energy read(JsonNode jsonNode) {
            return new Calculator.energy();
        }

        public static ObjectNode write(Calculator.energy entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class exchangeRate implements EntityType {



        /**
         * jsonNode is never dereferenced, so even read(null) returns an instance.
         */
        public static Calculator.exchangeRate read(JsonNode jsonNode) {
            return new Calculator.exchangeRate();
        }

        /**
         * The argument is not used; passing null still returns an empty ObjectNode.
         */
        public static ObjectNode write(Calculator.exchangeRate entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class factorial implements EntityType {
        public static Calculator.factorial read(JsonNode jsonNode) {
            return new Calculator.factorial();
        }

        public static ObjectNode write(Calculator.factorial entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class guide implements EntityType {

        public static Calculator.guide read(JsonNode jsonNode) {
            return new Calculator.guide();
        }

        /**
         * Each call asks the shared IntentUtils.objectMapper for a new node, so keys a caller adds
         * to one result do not appear in another.
         */
        public static ObjectNode write(Calculator.guide entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }
    public static class housingLoan implements EntityType {

        public static Calculator.housingLoan read(JsonNode jsonNode) {
            return new Calculator.housingLoan();
        }

        public static ObjectNode write(Calculator.housingLoan entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class length implements EntityType {
        public static Calculator.length read(JsonNode jsonNode) {
            return new Calculator.length();
        }

        public static ObjectNode write(Calculator.length entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class logarithm implements EntityType {

        public static Calculator.logarithm read(JsonNode jsonNode) {
            return new Calculator.logarithm();
        }

        public static ObjectNode write(Calculator.logarithm entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * mass and weight are separate empty classes; nothing in their code relates one to the other.
     */
    public static class mass implements EntityType {
        public static Calculator.mass read(JsonNode jsonNode) {
            return new Calculator.mass();
        }

        public static ObjectNode write(Calculator.mass entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class mathReasoning implements EntityType {

        public static Calculator.mathReasoning read(JsonNode jsonNode) {
            return new Calculator.mathReasoning();
        }

        public static ObjectNode write(Calculator.mathReasoning entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class power implements EntityType {

        public static Calculator.power read(JsonNode jsonNode) {
            return new Calculator.power();
        }

        public static ObjectNode write(Calculator.power entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class pressure implements EntityType {

        public static Calculator.pressure read(JsonNode jsonNode) {
            return new Calculator.pressure();
        }

        public static ObjectNode write(Calculator.pressure entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class relation implements EntityType {

        public static Calculator.relation read(JsonNode jsonNode) {
            return new Calculator.relation();
        }

        public static ObjectNode write(Calculator.relation entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class remainder implements EntityType {

        public static Calculator.remainder read(JsonNode jsonNode) {
            return new Calculator.remainder();
        }

        public static ObjectNode write(Calculator.remainder entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class rounding implements EntityType {

        public static Calculator.rounding read(JsonNode jsonNode) {
            return new Calculator.rounding();
        }

        public static ObjectNode write(Calculator.rounding entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class sale implements EntityType {

        public static Calculator.sale read(JsonNode jsonNode) {
            return new Calculator.sale();
        }

        public static ObjectNode write(Calculator.sale entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Adding a field to any of these empty types would need matching code in both read and write,
     * since neither method reads the object's fields.
     */
    public static class simple implements EntityType {
        public static Calculator.simple read(JsonNode jsonNode) {
            return new Calculator.simple();
        }

        public static ObjectNode write(Calculator.simple entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class speed implements EntityType {

        public static Calculator.speed read(JsonNode jsonNode) {
            return new Calculator.speed();
        }

        public static ObjectNode write(Calculator.speed entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class squareRoot implements EntityType {

        public static Calculator.squareRoot read(JsonNode jsonNode) {
            return new Calculator.squareRoot();
        }

        public static ObjectNode write(Calculator.squareRoot entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class tax implements EntityType {
        public static Calculator.tax read(JsonNode jsonNode) {
            return new Calculator.tax();
        }

        public static ObjectNode write(Calculator.tax entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class temperature implements EntityType {
        public static Calculator.temperature read(JsonNode jsonNode) {
            return new Calculator.temperature();
        }

        public static ObjectNode write(Calculator.temperature entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class time implements EntityType {
        public static Calculator.time read(JsonNode jsonNode) {
            return new Calculator.time();
        }

        public static ObjectNode write(Calculator.time entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class tip implements EntityType {
        public static Calculator.tip read(JsonNode jsonNode) {
            return new Calculator.tip();
        }

        public static ObjectNode write(Calculator.tip entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class trigonometricFunction implements EntityType {
        public static Calculator.trigonometricFunction read(JsonNode jsonNode) {
            return new Calculator.trigonometricFunction();
        }

        public static ObjectNode write(Calculator.trigonometricFunction entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * The only nested entity type with data: a required name slot read from and written to the
     * "name" key.
     */
    public static class unSupported implements EntityType {
        @Required
        private Slot<String> name;

        /**
         * No has() check: a node without "name" makes get return null, and that null is passed to
         * readSlot. For a node with "name", the slot is read with String as its value type.
         */
        public static Calculator.unSupported read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Calculator.unSupported entityType = new Calculator.unSupported();
            entityType.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));
            return entityType;
        }

        /**
         * Always writes the "name" key, passing the stored slot to writeSlot even if it was never
         * set.
         */
        public static ObjectNode write(Calculator.unSupported entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            objectNode.set("name", IntentUtils.writeSlot(entityType.name));
            return objectNode;
        }

        /**
         * Leaves name null until setName or the other constructor supplies it.
         */
        public unSupported() {
        }

        public unSupported(Slot<String> name) {
            this.name = name;
        }

        @Required
        public Slot<String> getName() {
            return this.name;
        }

        @Required
        public Calculator.unSupported setName(Slot<String> value) {
            this.name = value;
            return this;
        }
    }

    /**
     * Field-less like its siblings; its JSON form is an empty object.
     */
    public static class unknown implements EntityType {
        public static Calculator.unknown read(JsonNode jsonNode) {
            return new Calculator.unknown();
        }

        public static ObjectNode write(Calculator.unknown entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class volume implements EntityType {

        public static Calculator.volume read(JsonNode jsonNode) {
            return new Calculator.volume();
        }

        public static ObjectNode write(Calculator.volume entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class weight implements EntityType {
        public static Calculator.weight read(JsonNode jsonNode) {
            return new Calculator.weight();
        }

        public static ObjectNode write(Calculator.weight entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class workPower implements EntityType {
        public static Calculator.workPower read(JsonNode jsonNode) {
            return new Calculator.workPower();
        }

        public static ObjectNode write(Calculator.workPower entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Unlike Book and Cab, the extra slot is read without a has() check, so a node lacking
     * "answer" passes null from get into readSlot. The entity type is read first, with the intent
     * name "Calculator".
     */
    public static Calculator read(JsonNode jsonNode, Optional<String> entityTypeName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        final Calculator entityType = new Calculator<>(IntentUtils.readEntityType(jsonNode, "Calculator", entityTypeName));
        entityType.setAnswer(IntentUtils.readSlot(jsonNode.get("answer"), String.class));
        return entityType;
    }

    public static JsonNode write(Calculator entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast assumes writeEntityType returns an ObjectNode. "answer" is then set on it every
        // time, whatever answer holds. No Slot cast is needed because answer is a plain Slot
        // field, not an Optional.
        final ObjectNode objectNode = (ObjectNode) IntentUtils.writeEntityType(entityType.entity_type);
        objectNode.set("answer", IntentUtils.writeSlot(entityType.answer));
        return objectNode;
    }

    /**
     * Both fields are required and have no default; the no-argument constructor leaves them null.
     */
    @Required
    private T entity_type;
    @Required
    private Slot<String> answer;

    @Override
    public T entityType() {
        return this.entity_type;
    }

    public Calculator() {
    }

    /**
     * Fills both required fields at once; the one-argument constructor sets only entity_type and
     * leaves answer null.
     */
    public Calculator(T entity_type, Slot<String> answer) {
        this.entity_type = entity_type;
        this.answer = answer;
    }

    @Required
    public Slot<String> getAnswer() {
        return this.answer;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * Stores the slot as given; unlike the Optional-backed setters in the other intents, null is
     * kept as null rather than made empty.
     */
    @Required
    public Calculator setAnswer(final Slot<String> answer) {
        this.answer = answer;
        return this;
    }

    @Required
    public Calculator setEntityType(final T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * read uses this constructor and then fills answer through setAnswer.
     */
    public Calculator(final T entity_type) {
        this.entity_type = entity_type;
    }


}
