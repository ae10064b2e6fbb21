package com.thkj.liveeventbus;

/**
 * A key/value payload posted on the event bus: the key names the action (or the nested
 * parameter), the value carries its argument (a Bundle, an Intent, a String, a Boolean, or a
 * nested VoiceAssistData).
 */
public class VoiceAssistData {
    private final String key;
    private final Object value;

    public VoiceAssistData(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "VoiceAssistData{key=" + key + ", value=" + value + "}";
    }
}
