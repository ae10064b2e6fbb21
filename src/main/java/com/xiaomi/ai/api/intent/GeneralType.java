package com.xiaomi.ai.api.intent;

/**
 * A slot value type that wraps one plain value (see slots.Miai); written out as its value's text.
 */
public abstract class GeneralType<T> {
    protected T value;

    public abstract T getValue();

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
