/*
 * Describes one slot: its name, a type string, whether it is required and an optional list of
 * values. Each setter returns the same object, so calls can be chained. The no-argument and
 * three-argument constructors start values as an empty Optional rather than null.
 */
package com.xiaomi.ai.api.intent;

import java.util.List;
import optional.Optional;

public class SlotInfo {
    private String name;
    private boolean required;
    private String type;
    /**
     * Empty means no value list was given. This field is null only if a caller passes null to
     * setValues or to the four-argument constructor.
     */
    private Optional<List<String>> values;

    public SlotInfo() {
        this.values = Optional.empty();
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    public Optional<List<String>> getValues() {
        return this.values;
    }

    public boolean isRequired() {
        return this.required;
    }

    public SlotInfo setName(String name) {
        this.name = name;
        return this;
    }

    public SlotInfo setRequired(boolean required) {
        this.required = required;
        return this;
    }

    public SlotInfo setType(String type) {
        this.type = type;
        return this;
    }

    public SlotInfo setValues(Optional<List<String>> values) {
        this.values = values;
        return this;
    }

    public SlotInfo(String name, boolean required, String type) {
        this.values = Optional.empty();
        this.name = name;
        this.required = required;
        this.type = type;
    }

    public SlotInfo(String name, boolean required, String type, Optional<List<String>> values) {
        // This default is replaced below by the values argument, so passing null leaves the field
        // null.
        this.values = Optional.empty();
        this.name = name;
        this.required = required;
        this.type = type;
        this.values = values;
    }
}
