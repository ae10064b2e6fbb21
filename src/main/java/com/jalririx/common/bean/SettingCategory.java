/*
 * Describes one settings entry: a type, title, subtitle, navigation router string, a key with an
 * int value, and an optional list of child entries. Children are themselves SettingCategory
 * objects, so the entries form a tree of any depth. The class has only the full constructor and
 * plain accessors.
 */
package com.jalririx.common.bean;

import java.util.List;

public class SettingCategory {
    private String key;
    private String router;
    /**
     * An int tied to the key; nothing here reads or checks it beyond storing it.
     */
    private int spValue;
    private String subTitle;
    private String title;
    private String type;
    /**
     * Child entries of the same type; null or empty when the entry has no children.
     */
    private List<SettingCategory> value;

    /**
     * The argument order (type, title, value, router, subTitle, key, spValue) differs from the
     * field order, so callers must pass arguments by position with care.
     */
    public SettingCategory(String type, String title, List<SettingCategory> value, String router, String subTitle, String key, int spValue) {
        this.type = type;
        this.title = title;
        this.value = value;
        this.router = router;
        this.subTitle = subTitle;
        this.key = key;
        this.spValue = spValue;
    }

    public String getKey() {
        return this.key;
    }

    public String getRouter() {
        return this.router;
    }

    public int getSpValue() {
        return this.spValue;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public List<SettingCategory> getValue() {
        return this.value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public void setSpValue(int spValue) {
        this.spValue = spValue;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(List<SettingCategory> value) {
        this.value = value;
    }

    public String toString() {
        // Printing value calls toString on each child in turn, so the output includes the whole
        // subtree.
        return "SettingCategory{type='" + this.type + '\'' + ", title='" + this.title + '\'' + ", value=" + this.value + ", router='" + this.router + '\'' + ", subTitle='" + this.subTitle + '\'' + ", key='" + this.key + '\'' + ", spValue=" + this.spValue + '}';
    }
}
