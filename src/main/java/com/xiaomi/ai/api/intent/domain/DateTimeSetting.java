/*
 * Reads and writes a date-and-time settings intent whose only data is an optional page slot naming
 * a sub-page. The entity type is fixed to general rather than stored. As a result, write starts
 * from a fresh empty object and read never uses cls. Page values go through IntentUtils.readSlot
 * with the DateTimeSubPage class.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class DateTimeSetting<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<DateTimeSubPage>> page = Optional.empty();

    public DateTimeSetting() {
        
    }

    @Override
    public T entityType() {
        return (T) new general();
    }

    public Optional<Slot<DateTimeSubPage>> getPage() {
        return page;
    }

    public DateTimeSetting setPage(Slot<DateTimeSubPage> page) {
        this.page = Optional.ofNullable(page);
        return this;
    }

    public static enum DateTimeSubPage {
        @JsonEnumDefaultValue
        TimeZone(1, "TimeZone"),
        ClockStyle(2, "ClockStyle"),
        DualClock(3, "DualClock"),
        SecondClock(4, "SecondClock");

        private int id;
        private String name;

        DateTimeSubPage(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Linear, case-sensitive scan on the name. Any unmatched name falls back to the first
         * constant, TimeZone, and so does null, since equals(null) is false. With four constants
         * this never returns null. For example, find("DualClock") returns DualClock and
         * find("Calendar") returns TimeZone.
         */
        public static DateTimeSubPage find(String name) {
            for (DateTimeSubPage entity : values()) {
                if (entity.name.equals(name)) {
                    return entity;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static DateTimeSubPage read(String value) {
            return find(value);
        }

        /**
         * value must be non-null, since getName is called on it. The result is the name find
         * matches, so write followed by read round-trips each constant.
         */
        public static String write(DateTimeSubPage value) {
            return value.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static com.xiaomi.ai.api.intent.domain.DateTimeSetting read(JsonNode node, Optional<String> cls) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        DateTimeSetting result =
            new DateTimeSetting();
        // A missing "page" key leaves the Optional empty, and write then skips the key.
        if (node.has("page")) {
            result.setPage(IntentUtils.readSlot(node.get("page"), DateTimeSubPage.class));
        }
        return result;
    }

    public static JsonNode write(DateTimeSetting value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();
        if (value.page.isPresent()) {
            node.set("page", IntentUtils.writeSlot((Slot) value.page.get()));
        }
        return node;
    }
}
