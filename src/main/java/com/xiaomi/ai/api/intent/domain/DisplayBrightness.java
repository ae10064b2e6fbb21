/*
 * Maps a display brightness intent between Jackson JSON and a typed object with two optional
 * slots, a numeric value and a delay duration, plus the required entity type. read builds the
 * instance around IntentUtils.readEntityType and copies each slot whose key exists. write starts
 * from the node IntentUtils.writeEntityType returns and adds only the slots that are present.
 * Nested EntityType classes fill T; of these, param and automatic carry a slot of their own. Two
 * enums give display parameters and a page name a numeric id.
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
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class DisplayBrightness<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * value is a Miai.Number slot and delay a Miai.Duration slot; both start empty and are written
     * only when present.
     */
    private Optional<Slot<Miai.Number>> value = Optional.empty();
    private Optional<Slot<Miai.Duration>> delay = Optional.empty();
    @Required
    private T entity_type;

    /**
     * Leaves entity_type null; set it before write, which passes it straight to writeEntityType.
     */
    public DisplayBrightness() {}

    public DisplayBrightness(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Example: a node with value but no delay makes getValue() return a present Optional and
     * getDelay() an empty one. Exceptions from the reflective IntentUtils calls propagate
     * unchanged.
     */
    public static DisplayBrightness read(JsonNode jsonNode, Optional<String> entityTypeName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        DisplayBrightness instance = new DisplayBrightness<>(IntentUtils.readEntityType(jsonNode, "DisplayBrightness", entityTypeName));
        if (jsonNode.has("value")) {
            instance.setValue(IntentUtils.readSlot(jsonNode.get("value"), Miai.Number.class));
        }
        if (jsonNode.has("delay")) {
            instance.setDelay(IntentUtils.readSlot(jsonNode.get("delay"), Miai.Duration.class));
        }
        return instance;
    }

    /**
     * The result of writeEntityType is cast to ObjectNode so slots can be set on it; any other
     * node kind makes the cast throw ClassCastException.
     */
    public static JsonNode write(DisplayBrightness instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(instance.entity_type);
        if (instance.value.isPresent()) {
            node.set("value", IntentUtils.writeSlot((Slot) instance.value.get()));
        }
        if (instance.delay.isPresent()) {
            node.set("delay", IntentUtils.writeSlot((Slot) instance.delay.get()));
        }
        return node;
    }

    /**
     * Returns the same field as getEntityType.
     */
    @Override
    public T entityType() {
        return entity_type;
    }

    public Optional<Slot<Miai.Duration>> getDelay() {
        return delay;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<Miai.Number>> getValue() {
        return value;
    }

    public DisplayBrightness setDelay(Slot<Miai.Duration> slot) {
        delay = Optional.ofNullable(slot);
        return this;
    }

    @Required
    public DisplayBrightness setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public DisplayBrightness setValue(Slot<Miai.Number> slot) {
        value = Optional.ofNullable(slot);
        return this;
    }

    /**
     * param carries one optional name slot decoded as a DisplayParam constant; an absent key
     * leaves it empty, and write then emits an empty object.
     */
    public static class param implements com.xiaomi.ai.api.intent.EntityType {
        private Optional<Slot<DisplayParam>> name = Optional.empty();

        public static param read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            param instance = new param();
            if (jsonNode.has("name")) {
                instance.setName(IntentUtils.readSlot(jsonNode.get("name"), DisplayParam.class));
            }
            return instance;
        }

        public static ObjectNode write(param instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (instance.name.isPresent()) {
                node.set("name", IntentUtils.writeSlot(instance.name.get()));
            }
            return node;
        }

        public Optional<Slot<DisplayParam>> getName() {
            return name;
        }

        public param setName(Slot<DisplayParam> slot) {
            name = Optional.ofNullable(slot);
            return this;
        }
    }

    /**
     * Ids run from 1 to 6, and each stored name equals its identifier. Contrast is the value
     * Jackson uses for unknown names when its read-unknown-as-default feature is enabled.
     */
    public enum DisplayParam {
        @JsonEnumDefaultValue
        Contrast(1, "Contrast"),
        Saturation(2, "Saturation"),
        Clarity(3, "Clarity"),
        ColorTemp(4, "ColorTemp"),
        Hue(5, "Hue"),
        Backlight(6, "Backlight");

        private int id;
        private String name;

        DisplayParam(int id, String name) {
            this.id = id;
            this.name = name;
        }

        // Falls back to the first constant when no name matches.
        public static DisplayParam find(String name) {
            // Matching is case-sensitive. find("Hue") returns Hue (id 5), while find("hue") or
            // find(null) falls back to Contrast.
            for (DisplayParam candidate : values()) {
                if (candidate.name.equals(name)) {
                    return candidate;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static DisplayParam read(String name) {
            return find(name);
        }

        /**
         * Returns the stored name, which here matches the identifier; for example, Backlight gives
         * "Backlight".
         */
        public static String write(DisplayParam param) {
            return param.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * setting holds nothing: read ignores its node and write returns an empty object node.
     * luminousScreen, eyeProtection, antiFlickerMode, darkMode, distanceProtection and screenBangs
     * repeat this pattern.
     */
    public static class setting implements com.xiaomi.ai.api.intent.EntityType {
        public static setting read(JsonNode jsonNode) {
            return new setting();
        }

        public static ObjectNode write(setting instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * automatic keeps a delay slot of its own, separate from the delay field of the enclosing
     * class; its getter and setter are deprecated along with the field.
     */
    public static class automatic implements com.xiaomi.ai.api.intent.EntityType {
        @Deprecated
        private Optional<Slot<Miai.Duration>> delay = Optional.empty();

        public static automatic read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            automatic instance = new automatic();
            // The has check keeps an absent key from passing null to readSlot.
            if (jsonNode.has("delay")) {
                instance.setDelay(IntentUtils.readSlot(jsonNode.get("delay"), Miai.Duration.class));
            }
            return instance;
        }

        public static ObjectNode write(automatic instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (instance.delay.isPresent()) {
                node.set("delay", IntentUtils.writeSlot(instance.delay.get()));
            }
            return node;
        }

        @Deprecated
        public Optional<Slot<Miai.Duration>> getDelay() {
            return delay;
        }

        @Deprecated
        public automatic setDelay(Slot<Miai.Duration> delay) {
            this.delay = Optional.ofNullable(delay);
            return this;
        }
    }

    public static class luminousScreen implements com.xiaomi.ai.api.intent.EntityType {
        public static luminousScreen read(JsonNode jsonNode) {
            return new luminousScreen();
        }

        public static ObjectNode write(luminousScreen instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class eyeProtection implements com.xiaomi.ai.api.intent.EntityType {
        public static eyeProtection read(JsonNode jsonNode) {
            return new eyeProtection();
        }

        public static ObjectNode write(eyeProtection instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class antiFlickerMode implements com.xiaomi.ai.api.intent.EntityType {
        public static antiFlickerMode read(JsonNode jsonNode) {
            return new antiFlickerMode();
        }

        public static ObjectNode write(antiFlickerMode instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class darkMode implements com.xiaomi.ai.api.intent.EntityType {
        public static darkMode read(JsonNode jsonNode) {
            return new darkMode();
        }

        public static ObjectNode write(darkMode instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * The single constant stores the name "luminousScreen", which starts in lowercase unlike its
     * identifier. As a result, find("LuminousScreen") does not match by name, but it still returns
     * LuminousScreen through the first-constant fallback, as any other string does.
     */
    public enum DisplayBrightnessPage {
        @JsonEnumDefaultValue
        LuminousScreen(1, "luminousScreen");

        private int id;
        private String name;

        DisplayBrightnessPage(int id, String name) {
            this.id = id;
            this.name = name;
        }

        // Falls back to the first constant when no name matches.
        public static DisplayBrightnessPage find(String name) {
            for (DisplayBrightnessPage candidate : values()) {
                if (candidate.name.equals(name)) {
                    return candidate;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static DisplayBrightnessPage read(String name) {
            return find(name);
        }

        /**
         * Writes the lowercase stored name, so write(LuminousScreen) gives "luminousScreen", which
         * read maps back to the same constant.
         */
        public static String write(DisplayBrightnessPage param) {
            return param.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class distanceProtection implements com.xiaomi.ai.api.intent.EntityType {
        public static distanceProtection read(JsonNode jsonNode) {
            return new distanceProtection();
        }

        public static ObjectNode write(distanceProtection instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class screenBangs implements com.xiaomi.ai.api.intent.EntityType {
        public static screenBangs read(JsonNode jsonNode) {
            return new screenBangs();
        }

        public static ObjectNode write(screenBangs instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

}
