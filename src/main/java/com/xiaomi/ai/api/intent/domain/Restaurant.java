/*
 * Models a restaurant-search intent holding an entity type T plus optional name, city and app
 * slots. The static read resolves the entity type under the intent name "Restaurant", then fills
 * each slot only if its key is present. Write starts from the node produced for the entity type
 * and adds only the present slots. The nested promotion type carries no data.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * 搜索餐厅意图 <br/>
 */
public class Restaurant<T extends EntityType> extends IntentionEntity<T, general>{
    /**
     * 打折信息
     */
    public static class promotion implements EntityType {
        /**
         * Ignores its input and returns a new instance, and the matching write gives an empty JSON
         * object.
         */
        static public promotion read(JsonNode data) {
            return new promotion();
        }

        static public ObjectNode write(promotion entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * 默认构造函数
     */
    public Restaurant() {
    }

    /**
     * 餐厅 <br/>
     */
    @SuppressWarnings("unchecked")
    public Restaurant(T entity_type) {
        // Sets the entity type that read supplies, whereas the no-argument constructor leaves it
        // null.
        super();
        this.entity_type = entity_type;
    }

    /**
     * 实体类型
     */
    @Required
    private T entity_type;

    /**
     * 店名 <br/>
     */
    private Optional<Slot<String>> name = Optional.empty();
    /**
     * 区域 <br/>
     */
    private Optional<Slot<Miai.City>> city = Optional.empty();
    /**
     * 目标应用 <br/>
     */
    private Optional<Slot<String>> app = Optional.empty();

    /**
     * For input holding only "name", the result has name set while city and app stay empty. The
     * entity type is resolved regardless of which slot keys appear.
     */
    static public Restaurant read(JsonNode data, Optional<String> entityName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Restaurant entity = new Restaurant(IntentUtils.readEntityType(data, "Restaurant", entityName));
        if (data.has("name")) {
            entity.setName(IntentUtils.readSlot(data.get("name"), String.class));
        }
        if (data.has("city")) {
            entity.setCity(IntentUtils.readSlot(data.get("city"), Miai.City.class));
        }
        if (data.has("app")) {
            entity.setApp(IntentUtils.readSlot(data.get("app"), String.class));
        }
        return entity;
    }

    /**
     * The cast requires writeEntityType to return an ObjectNode, and slot keys are then added in
     * the order name, city, app.
     */
    static public JsonNode write(Restaurant entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.name.isPresent()) {
            node.set("name", IntentUtils.writeSlot((Slot) entity.name.get()));
        }
        if (entity.city.isPresent()) {
            node.set("city", IntentUtils.writeSlot((Slot) entity.city.get()));
        }
        if (entity.app.isPresent()) {
            node.set("app", IntentUtils.writeSlot((Slot) entity.app.get()));
        }
        return node;
    }

    @Override
    public T entityType() {
        // Returns the stored entity type, which is null until a constructor or setEntityType sets
        // it.
        return entity_type;
    }

    public Optional<Slot<String>> getApp() {
        return app;
    }

    public Optional<Slot<Miai.City>> getCity() {
        return city;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<String>> getName() {
        return name;
    }

    /**
     * Like the other optional setters here, null clears the slot through ofNullable.
     */
    public Restaurant setApp(Slot<String> x) {
        app = Optional.ofNullable(x);
        return this;
    }

    public Restaurant setCity(Slot<Miai.City> x) {
        city = Optional.ofNullable(x);
        return this;
    }

    @Required
    public Restaurant setEntityType(T x) {
        entity_type = x;
        return this;
    }

    public Restaurant setName(Slot<String> x) {
        name = Optional.ofNullable(x);
        return this;
    }
}
