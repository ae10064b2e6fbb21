package com.xiaomi.voiceassistant.widget;

/**
 * One piece of data handed to a launched card: the card itself or the instructions it came from.
 */
public class DataHolder<T> {

    public enum Type {
        BASE_CARD,
        INSTRUCTIONS
    }

    public final Type type;
    public final T data;

    public DataHolder(Type type, T data) {
        this.type = type;
        this.data = data;
    }

    public Type getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
