package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

public class Launcher {

    public enum LaunchTargetType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        ANDROID_KEY_CODE(0),
        SDK(1);

        private int id;

        LaunchTargetType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum ThirdPartySDKType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        KUGOU(0),
        MAP(1),
        NETEASE(2);

        private int id;

        ThirdPartySDKType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * A request handed to another app's SDK (music or map app): its type and parameters.
     */
    public static class ThirdPartySDK {
        @Required
        private ThirdPartySDKType type;
        private Optional<ObjectNode> params = Optional.empty();

        public ThirdPartySDK() {
        }

        @Required
        public ThirdPartySDKType getType() {
            return type;
        }

        public Optional<ObjectNode> getParams() {
            return params;
        }
    }

    /**
     * Launch an app or a page: by package (identifier), intent, key code or SDK request.
     */
    @NamespaceName(name = "LaunchApp", namespace = "Launcher")
    public static class LaunchApp implements InstructionPayload {
        @Required
        private String name;
        @Required
        private String identifier;
        private Optional<LaunchTargetType> type = Optional.empty();
        private Optional<Template.AndroidIntent> intent = Optional.empty();
        private Optional<Template.AndroidKeyCode> key_code = Optional.empty();
        private Optional<ThirdPartySDK> sdk = Optional.empty();
        private Optional<Boolean> is_cacheable = Optional.empty();

        public LaunchApp() {
        }

        @Required
        public String getName() {
            return name;
        }

        @Required
        public String getIdentifier() {
            return identifier;
        }

        public Optional<LaunchTargetType> getType() {
            return type;
        }

        public Optional<Template.AndroidIntent> getIntent() {
            return intent;
        }

        public Optional<Template.AndroidKeyCode> getKeyCode() {
            return key_code;
        }

        public Optional<ThirdPartySDK> getSdk() {
            return sdk;
        }

        public Optional<Boolean> isCacheable() {
            return is_cacheable;
        }
    }

    /**
     * Open a page of the app by its shortcut identifier.
     */
    @NamespaceName(name = "LaunchShortcut", namespace = "Launcher")
    public static class LaunchShortcut implements InstructionPayload {
        @Required
        private String name;
        @Required
        private String identifier;

        public LaunchShortcut() {
        }

        public LaunchShortcut(String name, String identifier) {
            this.name = name;
            this.identifier = identifier;
        }

        @Required
        public String getName() {
            return name;
        }

        @Required
        public String getIdentifier() {
            return identifier;
        }
    }

    /**
     * Launch a quick app.
     */
    @NamespaceName(name = "LaunchQuickApp", namespace = "Launcher")
    public static class LaunchQuickApp implements InstructionPayload {
        public LaunchQuickApp() {
        }
    }

    /**
     * Launch a general quick app.
     */
    @NamespaceName(name = "LaunchGeneralQuickApp", namespace = "Launcher")
    public static class LaunchGeneralQuickApp implements InstructionPayload {
        public LaunchGeneralQuickApp() {
        }
    }
}
