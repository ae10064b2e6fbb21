package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

/**
 * Value types of the Speaker namespace that other payloads carry.
 */
public class Speaker {

    public enum VolumeType {
        @JsonEnumDefaultValue
        UNKNOWN(-1);

        private int id;

        VolumeType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
