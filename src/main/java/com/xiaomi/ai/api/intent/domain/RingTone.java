/*
 * Models a ring-tone setting intent holding an entity type T and an optional target slot of type
 * RingType. The static read resolves the entity type under the intent name "RingTone" and reads
 * target only when the key exists. Write starts from the entity-type node and adds target only
 * when present. RingType maps names to numeric ids and falls back to its first constant for names
 * it does not know.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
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
 * 设置铃声意图 <br/>
 */
public class RingTone<T extends EntityType> extends IntentionEntity<T, general>{
    /**
     * 铃声类型 <br/>
     */
    public enum RingType {
        /**
         * Jackson uses this constant for unknown enum values when
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled, and find below also falls back
         * to it.
         */
        @JsonEnumDefaultValue Phone(1, "Phone"),
        Alarm(2, "Alarm"),
        Schedule(3, "Schedule"),
        Notice(4, "Notice");
        
        private int id;
        private String name;
        
        RingType(int id, String name) {
            this.id = id;
            this.name = name;
        }
        
        public String getName() {
            return name;
        }
        
        public int getId() {
            return id;
        }
        
        /**
         * Scans the constants in declaration order with a case-sensitive equals on getName.
         * find("Alarm") returns Alarm, but find("alarm") or find(null) matches nothing and returns
         * values()[0], which is Phone with four constants declared.
         */
        public static RingType find(String name) {
            for (RingType domain : values()) {
                if (domain.getName().equals(name)) {
                    return domain;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
        
        /**
         * Delegates to find, so unknown names also become Phone.
         */
        public static RingType read(String name) {
            return find(name);
        }
        
        /**
         * Returns the constant's name. A null argument throws NullPointerException.
         */
        public static String write(RingType domain) {
            return domain.getName();
        }
    }

    /**
     * 默认构造函数
     */
    public RingTone() {
    }

    @SuppressWarnings("unchecked")
    public RingTone(T entity_type) {
        super();
        this.entity_type = entity_type;
    }

    /**
     * 实体类型
     */
    @Required
    private T entity_type;

    /**
     * 铃声类型 <br/>
     */
    private Optional<Slot<RingType>> target = Optional.empty();

    /**
     * Target is read as a RingType slot only when its key is present, and otherwise stays empty.
     */
    static public RingTone read(JsonNode data, Optional<String> entityName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        RingTone entity = new RingTone(IntentUtils.readEntityType(data, "RingTone", entityName));
        if (data.has("target")) {
            entity.setTarget(IntentUtils.readSlot(data.get("target"), RingType.class));
        }
        return entity;
    }

    /**
     * The ObjectNode cast depends on writeEntityType returning an object node.
     */
    static public JsonNode write(RingTone entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.target.isPresent()) {
            node.set("target", IntentUtils.writeSlot((Slot) entity.target.get()));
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

    public Optional<Slot<RingType>> getTarget() {
        return target;
    }

    @Required
    public RingTone setEntityType(T x) {
        entity_type = x;
        return this;
    }

    /**
     * Passing null clears the target, so write omits it.
     */
    public RingTone setTarget(Slot<RingType> x) {
        target = Optional.ofNullable(x);
        return this;
    }
}
