/*
 * Lists the dialog acts a user turn can carry, each with a numeric id and a name, and maps names
 * to constants for reading and writing strings.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum UserDialogAct {
    /**
     * Jackson uses this constant for unknown values when its read-unknown-as-default feature is
     * on. find falls back to the same constant on its own.
     */
    @JsonEnumDefaultValue Request(1, "Request"),
    Inform(2, "Inform"),
    Cancel(3, "Cancel"),
    Confirm(4, "Confirm"),
    Select(5, "Select");

    private int id;
    private String name;

    private UserDialogAct(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static UserDialogAct find(String name) {
        for (UserDialogAct enumItem : values()) {
            if (enumItem.getName().equals(name)) return enumItem;
        }
        // values() always holds five constants here, so an unknown or null name returns Request,
        // the first one.
        return values().length > 0 ? values()[0] : null;
    }

    public int getId() { return id; }

    public String getName() { return name; }

    public static UserDialogAct read(String s) { return find(s); }

    /**
     * A null value throws NullPointerException.
     */
    public static String write(UserDialogAct value) { return value.getName(); }
}
