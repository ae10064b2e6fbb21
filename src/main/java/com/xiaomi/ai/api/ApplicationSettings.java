package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

/**
 * Value types of the ApplicationSettings namespace that other payloads carry.
 */
public class ApplicationSettings {

    public enum MenstruationOperationType {
        @JsonEnumDefaultValue
        UNKNOWN(-1);

        private int id;

        MenstruationOperationType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public static class MenstrualPeriod {
        public MenstrualPeriod() {
        }
    }
}
