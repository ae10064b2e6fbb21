package com.xiaomi.ai.api;

/**
 * Value types of the AutoController namespace that other payloads carry.
 */
public class AutoController {

    public static class AddressItem {
        public AddressItem() {
        }
    }

    public static class Position {
        public Position() {
        }
    }
}
