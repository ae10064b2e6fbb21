/*
 * Models a battery-performance intent entity and converts it to and from Jackson JSON trees. The
 * static read builds an instance around the entity type that IntentUtils.readEntityType resolves
 * for the name "BatteryPerformance", then adds an optional page slot. write reverses this: it
 * starts from the node that IntentUtils.writeEntityType produces and adds the page key. The nested
 * indicator, endurance and usageStats classes are entity types with their own read/write pairs,
 * and the two enums map constants to and from their wire names.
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

public class BatteryPerformance<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Entity type with one optional slot. The "name" key is read only when the node has it and
     * written only when the slot is set, so an absent key stays absent across a read and a write.
     */
    public static class indicator implements EntityType {
        public static indicator read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            indicator indicator = new indicator();
            if (node.has("name")) {
                indicator.setName(IntentUtils.readSlot(node.get("name"), BatteryIndicator.class));
            }
            return indicator;
        }

        public static ObjectNode write(indicator indicator) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            if (indicator.name.isPresent()) {
                objectNode.set("name", IntentUtils.writeSlot(indicator.name.get()));
            }
            return objectNode;
        }

        private Optional<Slot<BatteryIndicator>> name = Optional.empty();

        public Optional<Slot<BatteryIndicator>> getName() {
            return name;
        }

        public indicator setName(Slot<BatteryIndicator> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
    }

    /**
     * Carries no fields: read ignores the node and write always yields an empty JSON object.
     * usageStats below has the same shape.
     */
    public static class endurance implements EntityType {
        public static endurance read(JsonNode node) {
            return new endurance();
        }

        public static ObjectNode write(endurance endurance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class usageStats implements EntityType {
        public static usageStats read(JsonNode node) {
            return new usageStats();
        }

        public static ObjectNode write(usageStats usageStats) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Beyond what readEntityType consumes, only "page" is looked at. A node without it leaves page
     * empty rather than failing.
     */
    public static BatteryPerformance read(JsonNode node, Optional<String> pattern) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        BatteryPerformance batteryPerformance = new BatteryPerformance(IntentUtils.readEntityType(node, "BatteryPerformance", pattern));
        if (node.has("page")) {
            batteryPerformance.setPage(IntentUtils.readSlot(node.get("page"), BatteryIndicatorPage.class));
        }
        return batteryPerformance;
    }

    public static JsonNode write(BatteryPerformance batteryPerformance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast requires writeEntityType to return an ObjectNode, since keys are added to it;
        // any other node type throws ClassCastException here.
        ObjectNode objectNode = (ObjectNode) IntentUtils.writeEntityType(batteryPerformance.entity_type);
        if (batteryPerformance.page.isPresent()) {
            // The parameter is the raw BatteryPerformance type, so page.get() is erased to Object
            // and must be cast back to Slot for writeSlot.
            objectNode.set("page", IntentUtils.writeSlot((Slot) batteryPerformance.page.get()));
        }
        return objectNode;
    }

    /**
     * Has a single constant, so a lookup by any name resolves to Percentage.
     */
    public static enum BatteryIndicator {
        @JsonEnumDefaultValue
        Percentage(1, "Percentage");

        private int id;
        private String name;

        BatteryIndicator(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Linear, case-sensitive scan over the wire names. For example, find("percentage") misses
         * "Percentage" and drops to the fallback below.
         */
        public static BatteryIndicator find(String name) {
            for (BatteryIndicator batteryIndicator : BatteryIndicator.values()) {
                if (batteryIndicator.name.equals(name)) return batteryIndicator;
            }
            // An unknown or null name returns the first constant instead of null. The null branch
            // is reachable only for an enum with no constants.
            return BatteryIndicator.values().length > 0 ? BatteryIndicator.values()[0] : null;
        }

        public static BatteryIndicator read(String name) {
            return find(name);
        }

        public static String write(BatteryIndicator batteryIndicator) {
            return batteryIndicator.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Wire names start lowercase while constant names start uppercase, so the strings read and
     * written are these names, not the constant names.
     */
    public static enum BatteryIndicatorPage {
        @JsonEnumDefaultValue
        PowerPerformance(1, "powerPerformance"),
        PowerManagement(2, "powerManagement"),
        UsageStatistics(3, "usageStatistics");

        private int id;
        private String name;

        BatteryIndicatorPage(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public static BatteryIndicatorPage find(String name) {
            for (BatteryIndicatorPage batteryIndicatorPage : BatteryIndicatorPage.values()) {
                if (batteryIndicatorPage.name.equals(name)) return batteryIndicatorPage;
            }
            // Example: find("usageStatistics") returns UsageStatistics, while
            // find("UsageStatistics") matches nothing and returns PowerPerformance, the first
            // constant.
            return BatteryIndicatorPage.values().length > 0 ? BatteryIndicatorPage.values()[0] : null;
        }

        public static BatteryIndicatorPage read(String name) {
            return find(name);
        }

        public static String write(BatteryIndicatorPage batteryIndicatorPage) {
            return batteryIndicatorPage.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    private Optional<Slot<BatteryIndicatorPage>> page = Optional.empty();

    /**
     * Both entityType and getEntityType return this field. The no-argument constructor leaves it
     * null until setEntityType is called.
     */
    @Required
    private T entity_type;

    public BatteryPerformance() {
    }

    public BatteryPerformance(T entityType) {
        this.entity_type = entityType;
    }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    public Optional<Slot<BatteryIndicatorPage>> getPage() {
        return this.page;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * A null argument goes through ofNullable instead of being stored raw. Returns this for
     * chaining.
     */
    public BatteryPerformance setPage(Slot<BatteryIndicatorPage> page) {
        this.page = Optional.ofNullable(page);
        return this;
    }

    @Required
    public BatteryPerformance setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }
}
