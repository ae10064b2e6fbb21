/*
 * Models a lens setting intent with one optional mode slot holding a LensMode. read fills mode
 * only when the JSON has a "mode" key, and write emits that key only when mode is present, so an
 * absent mode stays absent across a round trip. entityType() builds a fresh general instance cast
 * to T on each call instead of storing one.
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

public class LensSetting<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<LensMode>> mode = Optional.empty();
/**
 * 镜头模式
 */
public enum LensMode {
    @JsonEnumDefaultValue Front(1, "Front"),
    Back(2, "Back");

    private int id;
    private String name;

    LensMode(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Compares each constant's stored name exactly and case-sensitively: find("Back") gives Back,
     * but find("back"), find(null) or any other string falls through to values()[0], which is
     * Front.
     */
    public static LensMode find(String name) {
        for (LensMode mode : values()) {
            if (mode.name.equals(name)) {
                return mode;
            }
        }
        return values().length > 0 ? values()[0] : null;
    }

    public static LensMode read(String name) {
        return find(name);
    }

    /**
     * Returns the stored name, which equals the constant name for both values, so write(find(s))
     * gives back s for "Front" and "Back"; a null mode throws NullPointerException.
     */
    public static String write(LensMode mode) {
        return mode.getName();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

    public Optional<Slot<LensMode>> getMode() {
        return this.mode;
    }

    public LensSetting setMode(Slot<LensMode> mode) {
        this.mode = Optional.ofNullable(mode);
        return this;
    }

    @Override
    public T entityType() {
        return (T) new general();
    }
    public LensSetting() {
    }

    public static LensSetting read(JsonNode data, Optional<String> entityTypeName) throws
            IllegalAccessException,
            NoSuchMethodException,
            InvocationTargetException {
        LensSetting entity = new LensSetting();
        // Reading only when the key exists keeps mode empty for input without "mode" instead of
        // passing a null node to readSlot.
        if (data.has("mode")) {
            entity.setMode(IntentUtils
                    .<LensMode>readSlot(data.get("mode"), LensMode.class));
        }
        return entity;
    }

    public static JsonNode write(LensSetting<?> entity) throws
            IllegalAccessException,
            NoSuchMethodException,
            InvocationTargetException {
        ObjectNode data =  IntentUtils.objectMapper.createObjectNode();
        if (entity.mode.isPresent()) {
            data.set(
                    "mode",
                    IntentUtils.<LensMode>writeSlot(entity.mode.get()));
        }
        return data;
    }
}
