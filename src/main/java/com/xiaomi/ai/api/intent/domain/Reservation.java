/*
 * Holds optional booking slots for date and time, number of people, city, keyword and index, each
 * as an Optional that starts empty. The static read sets a field only when its key is present in
 * the JSON, and write emits a key only when its field is present, so absent fields stay absent
 * across a round trip. No entity type is stored, and entityType returns a new general on each
 * call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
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
 * 存放预订意图相关槽位 <br/>
 */
public class Reservation<T extends EntityType> extends IntentionEntity<T, general>{
    /**
     * Datetime slot, empty until read or setDatetime supplies one.
     */
    private Optional<Slot<Miai.Datetime>> datetime = Optional.empty();
    /**
     * 人数 <br/>
     */
    private Optional<Slot<Integer>> num_person = Optional.empty();
    /**
     * 城市 <br/>
     */
    private Optional<Slot<Miai.City>> city = Optional.empty();
    /**
     * 预订商家的关键词 <br/>
     */
    private Optional<Slot<String>> keyword = Optional.empty();
    /**
     * 第N家 <br/>
     */
    private Optional<Slot<Integer>> index = Optional.empty();

    /**
     * 默认构造函数
     */
    public Reservation() {
    }

    /**
     * Only the five known keys are looked at, and any other keys are ignored. For example, input
     * containing just "city" and "index" yields an entity with those two set and datetime,
     * num_person and keyword empty. Entity names play no part here.
     */
    static public Reservation read(JsonNode data, Optional<String> entityName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Reservation entity = new Reservation();
        if (data.has("datetime")) {
            entity.setDatetime(IntentUtils.readSlot(data.get("datetime"), Miai.Datetime.class));
        }
        if (data.has("num_person")) {
            entity.setNumPerson(IntentUtils.readSlot(data.get("num_person"), Integer.class));
        }
        if (data.has("city")) {
            entity.setCity(IntentUtils.readSlot(data.get("city"), Miai.City.class));
        }
        if (data.has("keyword")) {
            entity.setKeyword(IntentUtils.readSlot(data.get("keyword"), String.class));
        }
        if (data.has("index")) {
            entity.setIndex(IntentUtils.readSlot(data.get("index"), Integer.class));
        }
        return entity;
    }

    /**
     * Builds a fresh object node and adds keys in the order datetime, num_person, city, keyword,
     * index. The raw Slot cast drops the generic parameter so every slot type goes through the
     * same writeSlot call.
     */
    static public JsonNode write(Reservation entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();
        if (entity.datetime.isPresent()) {
            node.set("datetime", IntentUtils.writeSlot((Slot) entity.datetime.get()));
        }
        if (entity.num_person.isPresent()) {
            node.set("num_person", IntentUtils.writeSlot((Slot) entity.num_person.get()));
        }
        if (entity.city.isPresent()) {
            node.set("city", IntentUtils.writeSlot((Slot) entity.city.get()));
        }
        if (entity.keyword.isPresent()) {
            node.set("keyword", IntentUtils.writeSlot((Slot) entity.keyword.get()));
        }
        if (entity.index.isPresent()) {
            node.set("index", IntentUtils.writeSlot((Slot) entity.index.get()));
        }
        return node;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T entityType() {
        // A new general is created on every call, so two calls never return the same instance.
        return (T) new general();
    }

    public Optional<Slot<Miai.City>> getCity() {
        return city;
    }

    public Optional<Slot<Miai.Datetime>> getDatetime() {
        return datetime;
    }

    public Optional<Slot<Integer>> getIndex() {
        return index;
    }

    public Optional<Slot<String>> getKeyword() {
        return keyword;
    }

    public Optional<Slot<Integer>> getNumPerson() {
        return num_person;
    }

    /**
     * Each setter wraps with ofNullable, so passing null clears that field and write then leaves
     * its key out.
     */
    public Reservation setCity(Slot<Miai.City> x) {
        city = Optional.ofNullable(x);
        return this;
    }

    public Reservation setDatetime(Slot<Miai.Datetime> x) {
        datetime = Optional.ofNullable(x);
        return this;
    }

    public Reservation setIndex(Slot<Integer> x) {
        index = Optional.ofNullable(x);
        return this;
    }

    public Reservation setKeyword(Slot<String> x) {
        keyword = Optional.ofNullable(x);
        return this;
    }

    public Reservation setNumPerson(Slot<Integer> x) {
        num_person = Optional.ofNullable(x);
        return this;
    }
}
