/*
 * Reads and writes an intent entity whose only content is an optional `page` slot holding a
 * `PrivacyProtectionSubPage`. `read` copies the "page" key through `IntentUtils.readSlot` when it
 * is present. `write` emits it through `IntentUtils.writeSlot` only when the field is set, so an
 * absent key stays absent after a round trip. The entity type is not stored, and `entityType`
 * hands back a fresh `general` on each call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import com.fasterxml.jackson.databind.node.ObjectNode;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

public class PrivacyProtection<T extends EntityType> extends IntentionEntity<T,general> {


    private Optional<Slot<PrivacyProtectionSubPage>> page = Optional.empty();

    public static PrivacyProtection read(JsonNode node, Optional<String> pathSeg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        PrivacyProtection entity = new PrivacyProtection();
        if (node.has("page")) {
            entity.setPage(IntentUtils.readSlot(node.get("page"), PrivacyProtectionSubPage.class));
        }
        return entity;
    }

    public static JsonNode write(PrivacyProtection entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();
        if (entity.page.isPresent()) {
            // The `(Slot)` cast is needed because `entity` has the raw type, so `page.get()` is
            // typed as `Object`.
            node.set("page", IntentUtils.writeSlot((Slot) entity.page.get()));
        }
        return node;
    }

    @Override
    public T entityType() {
        return (T) (new general());
    }

    public Optional<Slot<PrivacyProtectionSubPage>> getPage() {
        return page;
    }

    public PrivacyProtection setPage(Slot<PrivacyProtectionSubPage> page) {
        this.page = Optional.ofNullable(page);
        return this;
    }

    /**
     * Maps JSON names to sub-pages by exact, case-sensitive match on `name`; the int `id` plays no
     * part in lookup.
     */
    public enum PrivacyProtectionSubPage {
        /**
         * Jackson uses this constant for an unknown value when default-value reading is enabled;
         * `find`'s own fallback also lands here because it is the first constant.
         */
        @JsonEnumDefaultValue
        UsageReminder(1,"UsageReminder"),
        HighRisk(2,"HighRisk");

        private int id;
        private String name;

        private PrivacyProtectionSubPage(int id, String name) {
            this.id = id;
            this.name = name;
        }

        // Falls back to the first constant when no name matches
        public static PrivacyProtectionSubPage find(String name) {
            for (PrivacyProtectionSubPage e : values()) {
                if (e.name.equals(name)) {
                    return e;
                }
            }
            return values().length > 0 ? values()[0]:null;
        }

        public static PrivacyProtectionSubPage read(String name) {
            return find(name);
        }

        public static String write(PrivacyProtectionSubPage e) {
            return e.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

    }
}
