/*
 * Converts a help-guide intent between Jackson JSON and an entity that holds only an entity type,
 * with no slots at the top level. The static read resolves the type through
 * IntentUtils.readEntityType, using the literal "HelpGuide" and the caller's hint. The static
 * write returns the IntentUtils.writeEntityType output unchanged. The nested classes are
 * EntityType implementations: most carry nothing and map to an empty JSON object, while
 * detailedFunction and newFunction each carry one required String slot under a fixed key.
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
 * T is the EntityType held in entity_type, which is the entity's only state.
 */
public class HelpGuide<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Only readEntityType looks at the node; there are no slot keys to read at this level.
     */
    public static HelpGuide read(JsonNode node, Optional<String> entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        HelpGuide entity = new HelpGuide(IntentUtils.readEntityType(node, "HelpGuide", entityType));

        return entity;
    }

    /**
     * The result is the writeEntityType output cast to ObjectNode, with nothing added to it.
     */
    public static JsonNode write(HelpGuide entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = (ObjectNode)IntentUtils.writeEntityType(entity.entity_type);

        return node;
    }


    /**
     * Leaves entity_type null; write would then hand that null to writeEntityType.
     */
    public HelpGuide() {
    }


    /**
     * Returns the same field as getEntityType.
     */
    @Override
    public T entityType() {
        return entity_type;
    }


    // entityType
    @Required
    private T entity_type;

    /**
     * read builds the entity through this constructor, using the type that IntentUtils resolved.
     */
    public HelpGuide(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * write sends this field directly to writeEntityType, so it should be set before write is
     * called.
     */
    @Required
    public HelpGuide setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * Slot-free entity type: read ignores its node and write returns a new empty object. The
     * field-less classes below follow the same pattern, so their JSON form is always {}.
     */
    public static class doSomething implements EntityType {

        public static doSomething read(JsonNode node)
        {
            doSomething entity = new doSomething();

            return entity;
        }

        public static ObjectNode write(doSomething entity)
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }


        public doSomething(){
        }

    }


    /**
     * Entity type with one required name slot held in a plain Slot rather than an Optional, so
     * neither read nor write tests it for presence.
     */
    public static class detailedFunction implements EntityType {

        public static detailedFunction read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
        {
            detailedFunction entity = new detailedFunction();

            // There is no has() check here: Jackson's get returns null for a missing "name" key,
            // and that null is passed straight to readSlot with String as the value class.
            JsonNode value = node.get("name");
            Slot name = IntentUtils.readSlot(value, String.class);
            entity.setName(name);

            return entity;
        }

        public static ObjectNode write(detailedFunction entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            // Always written under "name", the same key read uses; the field goes to writeSlot as
            // a raw Slot, and the result is cast to JsonNode.
            JsonNode name = (JsonNode)IntentUtils.writeSlot((Slot)entity.name);
            node.set("name", name);

            return node;
        }

        @Required
        private Slot<String> name;

        /**
         * Builds the type with its name slot set; the no-arg constructor below leaves name null.
         */
        public detailedFunction(Slot<String> name) {
            this.name = name;
        }

        /**
         * Replaces the name slot and returns this for chaining; null is stored as is, without
         * wrapping in an Optional.
         */
        @Required
        public detailedFunction setName(Slot<String> name) {
            this.name = name;
            return this;
        }

        @Required
        public Slot<String> getName() {
            return name;
        }

        public detailedFunction(){
        }

    }


    /**
     * Another slot-free type: read discards the node and write emits an empty object.
     */
    public static class record_ implements EntityType {

        public static record_ read(JsonNode node)
        {
            record_ entity = new record_();

            return entity;
        }

        public static ObjectNode write(record_ entity)
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }


        public record_(){
        }

    }


    public static class music implements EntityType {

        public static music read(JsonNode node)
        {
            music entity = new music();

            return entity;
        }

        public static ObjectNode write(music entity)
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }


        public music(){
        }

    }


    public static class language implements EntityType {

        public static language read(JsonNode node)
        {
            language entity = new language();

            return entity;
        }

        public static ObjectNode write(language entity)
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }


        public language(){
        }

    }


    public static class interesting implements EntityType {

        public static interesting read(JsonNode node)
        {
            interesting entity = new interesting();

            return entity;
        }

        public static ObjectNode write(interesting entity)
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }


        public interesting(){
        }

    }


    /**
     * Like the other field-less types, it converts to and from an empty JSON object.
     */
    public static class deviceControl implements EntityType {

        public static deviceControl read(JsonNode node)
        {
            deviceControl entity = new deviceControl();

            return entity;
        }

        public static ObjectNode write(deviceControl entity)
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }


        public deviceControl(){
        }

    }


    public static class egg implements EntityType {

        public static egg read(JsonNode node)
        {
            egg entity = new egg();

            return entity;
        }

        public static ObjectNode write(egg entity)
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }


        public egg(){
        }

    }


    public static class phoneAnswer implements EntityType {

        public static phoneAnswer read(JsonNode node)
        {
            phoneAnswer entity = new phoneAnswer();

            return entity;
        }

        public static ObjectNode write(phoneAnswer entity)
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }


        public phoneAnswer(){
        }

    }


    public static class videoPhone implements EntityType {

        public static videoPhone read(JsonNode node)
        {
            videoPhone entity = new videoPhone();

            return entity;
        }

        public static ObjectNode write(videoPhone entity)
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }


        public videoPhone(){
        }

    }


    public static class blackTechnology implements EntityType {

        public static blackTechnology read(JsonNode node)
        {
            blackTechnology entity = new blackTechnology();

            return entity;
        }

        public static ObjectNode write(blackTechnology entity)
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }


        public blackTechnology(){
        }

    }


    public static class playGame implements EntityType {

        public static playGame read(JsonNode node)
        {
            playGame entity = new playGame();

            return entity;
        }

        public static ObjectNode write(playGame entity)
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }


        public playGame(){
        }

    }


    public static class mode implements EntityType {

        public static mode read(JsonNode node)
        {
            mode entity = new mode();

            return entity;
        }

        public static ObjectNode write(mode entity)
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }


        public mode(){
        }

    }


    public static class whoAreYou implements EntityType {

        public static whoAreYou read(JsonNode node)
        {
            whoAreYou entity = new whoAreYou();

            return entity;
        }

        public static ObjectNode write(whoAreYou entity)
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }


        public whoAreYou(){
        }

    }


    /**
     * Shaped like detailedFunction, but its single required slot is version, read and written
     * under the "version" key.
     */
    public static class newFunction implements EntityType {

        public static newFunction read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
        {
            newFunction entity = new newFunction();

            // Read without a presence check, so an absent "version" key gives readSlot a null
            // JsonNode.
            JsonNode value = node.get("version");
            Slot version = IntentUtils.readSlot(value, String.class);
            entity.setVersion(version);

            return entity;
        }

        public static ObjectNode write(newFunction entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            // Written unconditionally; a null field from the no-arg constructor is handed to
            // writeSlot as is.
            JsonNode version = (JsonNode)IntentUtils.writeSlot((Slot)entity.version);
            node.set("version", version);

            return node;
        }

        @Required
        private Slot<String> version;

        /**
         * Sets the version slot at construction; the no-arg constructor leaves it null until
         * setVersion is called.
         */
        public newFunction(Slot<String> version) {
            this.version = version;
        }

        @Required
        public newFunction setVersion(Slot<String> version) {
            this.version = version;
            return this;
        }

        @Required
        public Slot<String> getVersion() {
            return version;
        }

        public newFunction(){
        }

    }


    /**
     * No slots, so read ignores the node and write returns a new empty object.
     */
    public static class needHelp implements EntityType {

        public static needHelp read(JsonNode node)
        {
            needHelp entity = new needHelp();

            return entity;
        }

        public static ObjectNode write(needHelp entity)
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }


        public needHelp(){
        }

    }


    public static class phoneCall implements EntityType {

        public static phoneCall read(JsonNode node)
        {
            phoneCall entity = new phoneCall();

            return entity;
        }

        public static ObjectNode write(phoneCall entity)
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }


        public phoneCall(){
        }

    }


}
