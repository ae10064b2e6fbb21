/*
 * Intention entity for taking a photo, with two optional enum slots: a PhotoMode and a
 * PhotoSetting. read fills each slot only when its key is in the JSON, and write emits only the
 * present slots. The two nested enums map to and from strings through read, write and find.
 * Unknown or null strings never make find return null; find falls back to the first declared
 * constant. The entity type is a fresh general each call.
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

public class TakePhotograph<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Slot typed by the nested enum; readSlot receives PhotoMode.class to build it.
     */
    private Optional<Slot<PhotoMode>> mode = Optional.empty();
    private Optional<Slot<PhotoSetting>> setting = Optional.empty();

    public TakePhotograph() {
    }

    public static TakePhotograph read(JsonNode json, Optional<String> defaultEntityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        TakePhotograph instance = new TakePhotograph();
        // Checking has leaves mode empty when the key is absent, so write omits it again.
        if (json.has("mode")) {
            instance.setMode(IntentUtils.readSlot(json.get("mode"), PhotoMode.class));
        }
        if (json.has("setting")) {
            instance.setSetting(IntentUtils.readSlot(json.get("setting"), PhotoSetting.class));
        }
        return instance;
    }

    public static JsonNode write(TakePhotograph<?> instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode json = IntentUtils.objectMapper.createObjectNode();
        if (instance.mode.isPresent()) {
            json.set("mode", IntentUtils.writeSlot(instance.mode.get()));
        }
        if (instance.setting.isPresent()) {
            json.set("setting", IntentUtils.writeSlot(instance.setting.get()));
        }
        return json;
    }

    @Override
    public T entityType() {
        return (T) new general();
    }

    public Optional<Slot<PhotoMode>> getMode() {
        return this.mode;
    }

    public Optional<Slot<PhotoSetting>> getSetting() {
        return this.setting;
    }

    /**
     * Passing null clears the slot through ofNullable; returns this for chaining.
     */
    public TakePhotograph setMode(Slot<PhotoMode> mode) {
        this.mode = Optional.ofNullable(mode);
        return this;
    }

    public TakePhotograph setSetting(Slot<PhotoSetting> setting) {
        this.setting = Optional.ofNullable(setting);
        return this;
    }

    /**
     * Each constant pairs a numeric id with a name equal to its Java identifier. read and write
     * exchange the name, not the id.
     */
    public enum PhotoMode {
        /**
         * Tells Jackson to use this constant for unknown input when its
         * read-unknown-enum-as-default feature is on. find falls back to this same first constant
         * by position.
         */
        @JsonEnumDefaultValue
        Portrait(1, "Portrait"),
        Square(2, "Square"),
        Panoramic(3, "Panoramic"),
        Night(4, "Night"),
        Manual(5, "Manual"),
        Selfie(6, "Selfie"),
        Back(7, "Back"),
        Document(8, "Document"),
        Professional(9, "Professional"),
        Film(10, "Film"),
        Street(11, "Street");

        private int id;
        private String name;
        private PhotoMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Delegates to find, so unknown text yields Portrait rather than an exception.
         */
        public static PhotoMode read(String value) {
            return PhotoMode.find(value);
        }

        /**
         * Returns the stored name; passing null throws NullPointerException on the getName call.
         */
        public static String write(PhotoMode value) {
            return value.getName();
        }

        /**
         * Linear, case-sensitive scan comparing each constant's name. For example, find("Night")
         * returns Night, while find("night") or find(null) matches nothing and returns Portrait.
         */
        public static PhotoMode find(String name) {
            for (PhotoMode entity : PhotoMode.values()) {
                if(entity.name.equals(name) ) return entity;
            }
            // The length check only matters for an empty enum; with eleven constants this returns
            // values()[0].
            return PhotoMode.values().length > 0 ? PhotoMode.values()[0] : null;
        }

        /**
         * Ids follow declaration order starting at 1 (Night is 4), but they are stored explicitly,
         * not derived from ordinal().
         */
        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Timer and camera-side choices, mapped by name exactly as PhotoMode is.
     */
    public enum PhotoSetting {
        @JsonEnumDefaultValue
        RightNow(1, "RightNow"),
        CountDown3s(2, "CountDown3s"),
        CountDown5s(3, "CountDown5s"),
        BackPhoto(4, "BackPhoto"),
        FrontPhoto(5, "FrontPhoto"),
        InSideCountDown5s(6, "InSideCountDown5s"),
        OutSideCountDown5s(7, "OutSideCountDown5s"),
        InSideRightNow(8, "InSideRightNow"),
        OutSideRightNow(9, "OutSideRightNow"),
        FrontOutSideRightNow(10, "FrontOutSideRightNow"),
        BackOutSideCountDown3s(11, "BackOutSideCountDown3s"),
        FrontOutSideCountDown3s(12, "FrontOutSideCountDown3s"),
        FrontPhotoRightNow(13, "FrontPhotoRightNow"),
        FrontCountDown3s(14, "FrontCountDown3s"),
        FrontCountDown5s(15, "FrontCountDown5s");

        private int id;
        private String name;
        private PhotoSetting(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public static PhotoSetting read(String value) {
            return PhotoSetting.find(value);
        }

        public static String write(PhotoSetting value) {
            return value.getName();
        }

        /**
         * Same fallback as PhotoMode.find: find("CountDown10s") matches no constant and returns
         * RightNow.
         */
        public static PhotoSetting find(String name) {
            for (PhotoSetting entity : PhotoSetting.values()) {
                if(entity.name.equals(name) ) return entity;
            }
            return PhotoSetting.values().length > 0 ? PhotoSetting.values()[0] : null;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }
}
