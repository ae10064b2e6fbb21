package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

/**
 * Value types shared by the other namespaces.
 */
public class Common {

    public enum PageLoadType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        REFRESH(0);

        private int id;

        PageLoadType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum AudioType {
        @JsonEnumDefaultValue
        UNKNOWN(-1);

        private int id;

        AudioType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum Weekday {
        @JsonEnumDefaultValue
        UNKNOWN(-1);

        private int id;

        Weekday(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum TTSTone {
        @JsonEnumDefaultValue
        UNKNOWN(-1);

        private int id;

        TTSTone(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum VideoMediaType {
        @JsonEnumDefaultValue
        UNKNOWN(-1);

        private int id;

        VideoMediaType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public static class UserInfo {
        private Optional<Long> user_id = Optional.empty();

        public UserInfo() {
        }

        public Optional<Long> getUserId() {
            return user_id;
        }
    }

    /**
     * A quick app page to open: package, path and its parameters.
     */
    public static class GeneralQuickAppInfo {
        @Required
        private String pkg_name;
        @Required
        private String path;
        private Optional<String> parameters = Optional.empty();
        private Optional<ObjectNode> extra = Optional.empty();

        public GeneralQuickAppInfo() {
        }

        @Required
        public String getPkgName() {
            return pkg_name;
        }

        @Required
        public String getPath() {
            return path;
        }

        public Optional<String> getParameters() {
            return parameters;
        }

        public Optional<ObjectNode> getExtra() {
            return extra;
        }
    }

    public static class PropItem {
        public PropItem() {
        }
    }

    public static class MultiExecutionSequences {
        public MultiExecutionSequences() {
        }
    }

    public static class VideoCutMessage {
        public VideoCutMessage() {
        }
    }
}
