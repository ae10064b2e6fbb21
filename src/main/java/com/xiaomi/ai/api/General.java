package com.xiaomi.ai.api;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.ContextPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

public class General {

    /**
     * An experiment the server runs on this request: its id, type and parameters.
     */
    @NamespaceName(name = "Experiment", namespace = "General")
    public static class Experiment implements InstructionPayload {
        @Required
        private String eid;
        private Optional<Experiments.ExperimentType> type = Optional.empty();
        private Optional<JsonNode> param = Optional.empty();

        public Experiment() {
        }

        @Required
        public String getEid() {
            return eid;
        }

        public Optional<Experiments.ExperimentType> getType() {
            return type;
        }

        public Optional<JsonNode> getParam() {
            return param;
        }
    }

    /**
     * The device (vendor id, product id) the request is answered for.
     */
    @NamespaceName(name = "PickDevice", namespace = "General")
    public static class PickDevice implements InstructionPayload {
        @Required
        private String vid;
        @Required
        private String pid;

        public PickDevice() {
        }

        @Required
        public String getVid() {
            return vid;
        }

        @Required
        public String getPid() {
            return pid;
        }
    }

    /**
     * Switch the voice (tone) the assistant speaks with.
     */
    @NamespaceName(name = "SwitchTone", namespace = "General")
    public static class SwitchTone implements InstructionPayload {
        @Required
        private String tone_id;
        private Optional<String> vendor_id = Optional.empty();
        private Optional<String> speaker = Optional.empty();
        private Optional<Common.UserInfo> user = Optional.empty();

        public SwitchTone() {
        }

        @Required
        public String getToneId() {
            return tone_id;
        }

        public Optional<String> getVendorId() {
            return vendor_id;
        }

        public Optional<String> getSpeaker() {
            return speaker;
        }

        public Optional<Common.UserInfo> getUser() {
            return user;
        }
    }

    /**
     * Context asking the server to start a new session.
     */
    @NamespaceName(name = "RenewSession", namespace = "General")
    public static class RenewSession implements ContextPayload {
        public RenewSession() {
        }
    }

    /**
     * Context: where the request came from and the client that sends it.
     */
    @NamespaceName(name = "RequestState", namespace = "General")
    public static class RequestState implements ContextPayload {
        private Optional<String> origin = Optional.empty();
        private Optional<Settings.ClientInfo> client_info = Optional.empty();
        private Optional<Boolean> is_init_wakeup = Optional.empty();

        public RequestState() {
        }

        public Optional<String> getOrigin() {
            return origin;
        }

        public Optional<Settings.ClientInfo> getClientInfo() {
            return client_info;
        }

        public RequestState setOrigin(String origin) {
            this.origin = Optional.ofNullable(origin);
            return this;
        }

        public RequestState setIsInitWakeup(boolean isInitWakeup) {
            this.is_init_wakeup = Optional.of(isInitWakeup);
            return this;
        }

        public RequestState setClientInfo(Settings.ClientInfo clientInfo) {
            this.client_info = Optional.ofNullable(clientInfo);
            return this;
        }
    }

    /**
     * Context: the assistant was woken by another app's wake-up.
     */
    @NamespaceName(name = "ThirdPartyWakeupState", namespace = "General")
    public static class ThirdPartyWakeupState implements ContextPayload {
        private Optional<String> encrypted_user_info = Optional.empty();
        private Optional<String> activity_id = Optional.empty();
        private Optional<String> wakeup_id = Optional.empty();

        public ThirdPartyWakeupState() {
        }

        public ThirdPartyWakeupState setEncryptedUserInfo(String encryptedUserInfo) {
            this.encrypted_user_info = Optional.ofNullable(encryptedUserInfo);
            return this;
        }

        public ThirdPartyWakeupState setActivityId(String activityId) {
            this.activity_id = Optional.ofNullable(activityId);
            return this;
        }

        public ThirdPartyWakeupState setWakeupId(String wakeupId) {
            this.wakeup_id = Optional.ofNullable(wakeupId);
            return this;
        }
    }
}
