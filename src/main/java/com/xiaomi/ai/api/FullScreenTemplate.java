package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

/**
 * Value types of the FullScreenTemplate namespace that other payloads carry.
 */
public class FullScreenTemplate {

    public enum StationPageType {
        @JsonEnumDefaultValue
        UNKNOWN(-1);

        private int id;

        StationPageType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum StationResourceType {
        @JsonEnumDefaultValue
        UNKNOWN(-1);

        private int id;

        StationResourceType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public static class PartSimple {
        public PartSimple() {
        }
    }

    public static class WeatherFragmentData {
        public WeatherFragmentData() {
        }
    }

    public static class WordDetail {
        public WordDetail() {
        }
    }

    public static class StationAlbumChapter {
        public StationAlbumChapter() {
        }
    }

    public static class StationInfo {
        public StationInfo() {
        }
    }
}
