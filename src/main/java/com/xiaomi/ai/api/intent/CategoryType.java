package com.xiaomi.ai.api.intent;

/**
 * The category of a device an intent is carried out on (light, air conditioner, ...).
 */
public class CategoryType extends GeneralType<String> {
    public CategoryType() {
    }

    public CategoryType(String value) {
        this.value = value;
    }

    public static CategoryType read(String str) {
        return new CategoryType(str);
    }

    @Override
    public String getValue() {
        return this.value;
    }
}
