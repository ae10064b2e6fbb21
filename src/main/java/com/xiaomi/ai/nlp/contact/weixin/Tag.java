/*
 * Three constants, each carrying a display text. toString returns that text, and fromString maps a
 * text back to its constant through a static lookup.
 */
package com.xiaomi.ai.nlp.contact.weixin;

import java.util.HashMap;
import java.util.Map;

public enum Tag {
    TOP_HIT("最常使用"),
    CONTACT("联系人"),
    GROUP_CHAT("群聊");

    private String text;

    private static Map<String, Tag> textMap = new HashMap<String, Tag>();

    static {
        Tag[] values = Tag.values();
        for (Tag value : values) {
            // The keys are the display texts because toString is overridden.
            textMap.put(value.toString(), value);
        }
    }

    Tag(String text) {
        this.text = text;
    }

    static public Tag fromString(String text) {
        // Any text other than the three display strings, including null, yields null.
        if (textMap.containsKey(text)) {
            return textMap.get(text);
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return text;
    }
}
