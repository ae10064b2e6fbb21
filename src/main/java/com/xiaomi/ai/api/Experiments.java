package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public class Experiments {

    public enum ExperimentType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        EXPLORE_CARD(0);

        private int id;

        ExperimentType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum ExploreCardStyleType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        GENERAL(0);

        private int id;

        ExploreCardStyleType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
