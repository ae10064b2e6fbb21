package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.ContextPayload;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

/**
 * The "System" namespace.
 */
public class Sys {

    /**
     * Replace the assistant's logo with the image at url (name and sha1 check the download).
     */
    @NamespaceName(name = "ChangeVoiceAssistantLogo", namespace = "System")
    public static class ChangeVoiceAssistantLogo implements InstructionPayload {
        @Required
        private String name;
        @Required
        private String sha1;
        @Required
        private String url;

        public ChangeVoiceAssistantLogo() {
        }

        @Required
        public String getName() {
            return name;
        }

        @Required
        public String getSha1() {
            return sha1;
        }

        @Required
        public String getUrl() {
            return url;
        }
    }

    /**
     * The following instructions need the screen unlocked.
     */
    @NamespaceName(name = "CheckScreenUnlocked", namespace = "System")
    public static class CheckScreenUnlocked implements InstructionPayload {
        public CheckScreenUnlocked() {
        }
    }

    /**
     * Power on a device over bluetooth (advertise to the given address).
     */
    @NamespaceName(name = "Power", namespace = "System")
    public static class Power implements InstructionPayload {
        private Optional<String> bluetooth_mac = Optional.empty();

        public Power() {
        }

        public Optional<String> getBluetoothMac() {
            return bluetooth_mac;
        }
    }

    /**
     * Set a device property (name = value).
     */
    @NamespaceName(name = "SetProperty", namespace = "System")
    public static class SetProperty implements InstructionPayload {
        @Required
        private String name;
        @Required
        private String value;

        public SetProperty() {
        }

        @Required
        public String getName() {
            return name;
        }

        @Required
        public String getValue() {
            return value;
        }
    }

    /**
     * Wait duration milliseconds before the next instruction.
     */
    @NamespaceName(name = "Sleep", namespace = "System")
    public static class Sleep implements InstructionPayload {
        @Required
        private long duration;

        public Sleep() {
        }

        @Required
        public long getDuration() {
            return duration;
        }
    }

    /**
     * Keeps the connection to the engine alive.
     */
    @NamespaceName(name = "ClientPing", namespace = "System")
    public static class ClientPing implements EventPayload {
        public ClientPing() {
        }
    }

    public static class LockedScreenOps {
        private Optional<Boolean> call = Optional.empty();
        private Optional<Boolean> device_control = Optional.empty();

        public LockedScreenOps() {
        }

        public LockedScreenOps setCall(boolean call) {
            this.call = Optional.of(call);
            return this;
        }

        public LockedScreenOps setDeviceControl(boolean deviceControl) {
            this.device_control = Optional.of(deviceControl);
            return this;
        }
    }

    public static class DeviceScreen {
        private Optional<Boolean> locked = Optional.empty();
        private Optional<LockedScreenOps> locked_ops = Optional.empty();

        public DeviceScreen() {
        }

        public DeviceScreen setLocked(boolean locked) {
            this.locked = Optional.of(locked);
            return this;
        }

        public DeviceScreen setLockedOps(LockedScreenOps lockedOps) {
            this.locked_ops = Optional.ofNullable(lockedOps);
            return this;
        }
    }

    public static class DeviceVolume {
        public DeviceVolume() {
        }
    }

    /**
     * Context: the device's mode and screen.
     */
    @NamespaceName(name = "DeviceState", namespace = "System")
    public static class DeviceState implements ContextPayload {
        private Optional<String> mode = Optional.empty();
        private Optional<DeviceScreen> screen = Optional.empty();

        public DeviceState() {
        }

        public DeviceState setMode(String mode) {
            this.mode = Optional.ofNullable(mode);
            return this;
        }

        public DeviceState setScreen(DeviceScreen screen) {
            this.screen = Optional.ofNullable(screen);
            return this;
        }
    }

    /**
     * Context: whether the display is in dark mode.
     */
    @NamespaceName(name = "DisplayState", namespace = "System")
    public static class DisplayState implements ContextPayload {
        private Optional<Boolean> is_dark_mode = Optional.empty();

        public DisplayState() {
        }

        public DisplayState setIsDarkMode(boolean isDarkMode) {
            this.is_dark_mode = Optional.of(isDarkMode);
            return this;
        }
    }

    /**
     * Context: the theme in use.
     */
    @NamespaceName(name = "Theme", namespace = "System")
    public static class Theme implements ContextPayload {
        private Optional<String> id = Optional.empty();

        public Theme() {
        }

        public Theme setId(String id) {
            this.id = Optional.ofNullable(id);
            return this;
        }
    }
}
