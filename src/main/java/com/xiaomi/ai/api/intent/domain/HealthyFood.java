/*
 * Models a healthy-food intent that converts to and from Jackson JSON trees, with a required
 * entity type, a required name slot and an optional type slot. read builds the entity type through
 * IntentUtils.readEntityType, then reads name unconditionally and type only when its key exists;
 * write reverses this onto the ObjectNode produced from the entity type. Six nested EntityType
 * variants, each carrying one required string slot, can fill T, and each reads its single key from
 * a node and writes it back under the same key into a new object.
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

public class HealthyFood <T extends EntityType>  extends IntentionEntity<T,general> {
    /**
     * This is the one optional slot, separate from the required type slot inside the nested
     * details class.
     */
    private Optional<Slot<String>>type=Optional.empty();
    @Required
    private T entity_type;
    /**
     * 描述具体名称
     */
    @Required
    private Slot<String> name;

    /**
     * Leaves both required fields null until setEntityType and setName fill them.
     */
    public HealthyFood() {
    }

    public HealthyFood(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Sets both required fields at once, while type stays empty.
     */
    public HealthyFood(T entity_type, Slot<String> name) {
        this.entity_type = entity_type;
        this.name = name;
    }

    /**
     * Unlike type, name is read without a has check; when the key is absent, JsonNode.get returns
     * null and that null is handed to readSlot. For example, a node holding only type still calls
     * setName with whatever readSlot returns for null.
     */
    public static HealthyFood read(JsonNode __node, Optional<String>  entityType) throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

        HealthyFood ret = new HealthyFood(IntentUtils.readEntityType(__node,"HealthyFood",entityType));
        ret.setName(IntentUtils.readSlot(__node.get("name"), String.class));
        if(__node.has("type")) {
            ret.setType(IntentUtils.readSlot(__node.get("type"), String.class));
        }

        return  ret;
    }

    public static JsonNode write(HealthyFood __obj)throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

        // The cast needs writeEntityType to return an ObjectNode before any slot is added.
        ObjectNode node = (ObjectNode)IntentUtils.writeEntityType(__obj.entity_type);
        // Written with no presence check, because name is a plain Slot field rather than an
        // Optional; type below is added only when present.
        node.set("name", IntentUtils.writeSlot(__obj.name));
        if(__obj.type.isPresent()) {
            node.set("type", IntentUtils.writeSlot((Slot)__obj.type.get()));
        }

        return node;
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    @Required
     public T getEntityType() {
        return entity_type;
    }

    @Required
     public Slot<String> getName() {
        return name;
    }

        public  Optional<Slot<String>> getType() {
        return type;
    }

    @Required
     public HealthyFood setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Stores the slot directly with no Optional wrapping and returns this for chaining, unlike
     * setType, which wraps its argument with Optional.ofNullable.
     */
    @Required
     public HealthyFood setName( Slot<String>  name) {
        this.name = name;
        return this;
    }

        public HealthyFood setType( Slot<String>  type) {
        this.type = Optional.ofNullable(type);
        return this;
    }

    /**
     * A variant whose one required slot is read from and written to the status key.
     */
    static public class momInfant implements EntityType {
        /**
         * 描述民众状态
         */
        @Required
        private Slot<String> status;

        public momInfant(Slot<String> status) {
            this.status = status;
        }

        public momInfant() {
        }

        public static momInfant read(JsonNode __node) throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

            // status is read without checking for the key, so the constructor receives readSlot's
            // result even for a node lacking it.
            momInfant ret = new momInfant(IntentUtils.readSlot(__node.get("status"),String.class));
            return  ret;
        }

        public static ObjectNode write(momInfant __obj)throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

            // Builds a fresh object through IntentUtils.objectMapper and sets status without a
            // presence check.
            ObjectNode __node = IntentUtils.objectMapper.createObjectNode();
            __node.set("status", IntentUtils.writeSlot(__obj.status));
            return __node;
        }

        @Required
         public Slot<String> getStatus() {
            return status;
        }

        @Required
         public momInfant setStatus( Slot<String>  status) {
            this.status = status;
            return this;
        }

    }
    /**
     * Keyed by name; read, write and the accessors follow the momInfant pattern, with name in
     * place of status.
     */
    static public class regimen implements EntityType {
        @Required
        private Slot<String> name;

        public regimen(Slot<String> name) {
            this.name = name;
        }

        public regimen() {
        }

        public static regimen read(JsonNode __node) throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

            regimen ret = new regimen(IntentUtils.readSlot(__node.get("name"),String.class));
            return  ret;
        }

        public static ObjectNode write(regimen __obj)throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

            ObjectNode __node = IntentUtils.objectMapper.createObjectNode();
            __node.set("name", IntentUtils.writeSlot(__obj.name));
            return __node;
        }

        @Required
         public Slot<String> getName() {
            return name;
        }

        @Required
         public regimen setName( Slot<String>  name) {
            this.name = name;
            return this;
        }

    }
    /**
     * Same pattern as regimen and also keyed by name, so the objects these two write methods
     * produce look identical, and only the class tells them apart.
     */
    static public class crowd implements EntityType {
        @Required
        private Slot<String> name;

        public crowd(Slot<String> name) {
            this.name = name;
        }

        public crowd() {
        }

        public static crowd read(JsonNode __node) throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

            crowd ret = new crowd(IntentUtils.readSlot(__node.get("name"),String.class));
            return  ret;
        }

        public static ObjectNode write(crowd __obj)throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

            ObjectNode __node = IntentUtils.objectMapper.createObjectNode();
            __node.set("name", IntentUtils.writeSlot(__obj.name));
            return __node;
        }

        @Required
         public Slot<String> getName() {
            return name;
        }

        @Required
         public crowd setName( Slot<String>  name) {
            this.name = name;
            return this;
        }

    }
    /**
     * Keyed by type; this slot shares its name with the outer optional type field, but the two
     * live in separate objects.
     */
    static public class details implements EntityType {
        @Required
        private Slot<String> type;

        public details(Slot<String> type) {
            this.type = type;
        }

        public details() {
        }

        public static details read(JsonNode __node) throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

            details ret = new details(IntentUtils.readSlot(__node.get("type"),String.class));
            return  ret;
        }

        public static ObjectNode write(details __obj)throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

            ObjectNode __node = IntentUtils.objectMapper.createObjectNode();
            __node.set("type", IntentUtils.writeSlot(__obj.type));
            return __node;
        }

        @Required
         public Slot<String> getType() {
            return type;
        }

        @Required
         public details setType( Slot<String>  type) {
            this.type = type;
            return this;
        }

    }
    /**
     * Another name-keyed variant whose read and write behave like those of regimen.
     */
    static public class nutrition implements EntityType {
        /**
         * 描述饮食营养
         */
        @Required
        private Slot<String> name;

        public nutrition(Slot<String> name) {
            this.name = name;
        }

        public nutrition() {
        }

        public static nutrition read(JsonNode __node) throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

            nutrition ret = new nutrition(IntentUtils.readSlot(__node.get("name"),String.class));
            return  ret;
        }

        public static ObjectNode write(nutrition __obj)throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

            ObjectNode __node = IntentUtils.objectMapper.createObjectNode();
            __node.set("name", IntentUtils.writeSlot(__obj.name));
            return __node;
        }

        @Required
         public Slot<String> getName() {
            return name;
        }

        @Required
         public nutrition setName( Slot<String>  name) {
            this.name = name;
            return this;
        }

    }
    /**
     * A name-keyed variant; read passes the node's name field through readSlot straight into the
     * one-argument constructor.
     */
    static public class season implements EntityType {
        @Required
        private Slot<String> name;

        public season(Slot<String> name) {
            this.name = name;
        }

        public season() {
        }

        public static season read(JsonNode __node) throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

            season ret = new season(IntentUtils.readSlot(__node.get("name"),String.class));
            return  ret;
        }

        public static ObjectNode write(season __obj)throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

            ObjectNode __node = IntentUtils.objectMapper.createObjectNode();
            __node.set("name", IntentUtils.writeSlot(__obj.name));
            return __node;
        }

        @Required
         public Slot<String> getName() {
            return name;
        }

        @Required
         public season setName( Slot<String>  name) {
            this.name = name;
            return this;
        }

    }
}
