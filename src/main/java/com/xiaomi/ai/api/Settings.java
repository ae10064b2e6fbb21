package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.ContextPayload;
import com.xiaomi.ai.api.common.NamespaceName;

import optional.Optional;

public class Settings {

    /**
     * Facts about the client device sent to the engine.
     */
    public static class ClientInfo {
        private Optional<String> device_id = Optional.empty();
        private Optional<String> engine_id = Optional.empty();
        private Optional<String> vid = Optional.empty();
        private Optional<String> pid = Optional.empty();
        private Optional<String> aaid = Optional.empty();
        private Optional<String> oaid = Optional.empty();
        private Optional<String> vaid = Optional.empty();
        private Optional<String> udid = Optional.empty();
        private Optional<Double> latitude = Optional.empty();
        private Optional<Double> longitude = Optional.empty();

        public ClientInfo() {
        }

        public Optional<String> getDeviceId() {
            return device_id;
        }

        public ClientInfo setDeviceId(String deviceId) {
            this.device_id = Optional.ofNullable(deviceId);
            return this;
        }

        public ClientInfo setEngineId(String engineId) {
            this.engine_id = Optional.ofNullable(engineId);
            return this;
        }

        public ClientInfo setVid(String vid) {
            this.vid = Optional.ofNullable(vid);
            return this;
        }

        public ClientInfo setPid(String pid) {
            this.pid = Optional.ofNullable(pid);
            return this;
        }

        public ClientInfo setAaid(String aaid) {
            this.aaid = Optional.ofNullable(aaid);
            return this;
        }

        public ClientInfo setOaid(String oaid) {
            this.oaid = Optional.ofNullable(oaid);
            return this;
        }

        public ClientInfo setVaid(String vaid) {
            this.vaid = Optional.ofNullable(vaid);
            return this;
        }

        public ClientInfo setUdid(String udid) {
            this.udid = Optional.ofNullable(udid);
            return this;
        }

        public ClientInfo setLatitude(double latitude) {
            this.latitude = Optional.of(latitude);
            return this;
        }

        public ClientInfo setLongitude(double longitude) {
            this.longitude = Optional.of(longitude);
            return this;
        }
    }

    /**
     * The voice a text is synthesised with.
     */
    public static class TtsConfig {
        private Optional<String> vendor = Optional.empty();
        private Optional<String> speaker = Optional.empty();
        private Optional<String> lang = Optional.empty();

        public TtsConfig() {
        }

        public TtsConfig setVendor(String vendor) {
            this.vendor = Optional.ofNullable(vendor);
            return this;
        }

        public TtsConfig setSpeaker(String speaker) {
            this.speaker = Optional.ofNullable(speaker);
            return this;
        }

        public TtsConfig setLang(String lang) {
            this.lang = Optional.ofNullable(lang);
            return this;
        }
    }

    /**
     * Context: the client can set AI shortcuts.
     */
    @NamespaceName(name = "SetAIShortcut", namespace = "Settings")
    public static class SetAIShortcut implements ContextPayload {
        public SetAIShortcut() {
        }
    }
}
