/*
 * Carries three optional slots, app_name and package_name as String and full_screen as Boolean,
 * with a fixed general entity type. read sets a field only when its key is in the node. write adds
 * a key only when the matching Optional is present, in the order full_screen, app_name,
 * package_name. Getters return the Optional wrappers, and setters chain by returning this.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class ScreenShot<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * The fields start empty at declaration, so write can test isPresent on an instance built by
     * the implicit constructor.
     */
    private Optional<Slot<String>> app_name = Optional.empty();
    private Optional<Slot<Boolean>> full_screen = Optional.empty();
    private Optional<Slot<String>> package_name = Optional.empty();

    public static ScreenShot read(JsonNode node, Optional<String> optional) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ScreenShot screenShot = new ScreenShot();
        if (node.has("full_screen")) {
            // full_screen is the one slot decoded as Boolean.
            screenShot.setFullScreen(IntentUtils.readSlot(node.get("full_screen"), Boolean.class));
        }
        if (node.has("app_name")) {
            screenShot.setAppName(IntentUtils.readSlot(node.get("app_name"), String.class));
        }
        if (node.has("package_name")) {
            screenShot.setPackageName(IntentUtils.readSlot(node.get("package_name"), String.class));
        }
        return screenShot;
    }

    /**
     * For example, a shot with only app_name set writes an object holding just "app_name", and an
     * instance with nothing set writes {}.
     */
    public static JsonNode write(ScreenShot<?> screenShot) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
        if (screenShot.full_screen.isPresent()) {
            ret.set("full_screen", IntentUtils.writeSlot(screenShot.full_screen.get()));
        }
        if (screenShot.app_name.isPresent()) {
            ret.set("app_name", IntentUtils.writeSlot(screenShot.app_name.get()));
        }
        if (screenShot.package_name.isPresent()) {
            ret.set("package_name", IntentUtils.writeSlot(screenShot.package_name.get()));
        }
        return ret;
    }

    @Override
    public T entityType() {
        // Each call builds a new general; the unchecked cast to T is erased and not checked here.
        return (T) new general();
    }

    public Optional<Slot<String>> getAppName() {
        return this.app_name;
    }

    public Optional<Slot<Boolean>> getFullScreen() {
        return this.full_screen;
    }

    public Optional<Slot<String>> getPackageName() {
        return this.package_name;
    }

    public ScreenShot setAppName(Slot<String> slot) {
        // Stored through Optional.ofNullable, and write's presence check then decides whether the
        // key appears.
        this.app_name = Optional.ofNullable(slot);
        return this;
    }

    public ScreenShot setFullScreen(Slot<Boolean> slot) {
        this.full_screen = Optional.ofNullable(slot);
        return this;
    }

    public ScreenShot setPackageName(Slot<String> slot) {
        this.package_name = Optional.ofNullable(slot);
        return this;
    }
}
