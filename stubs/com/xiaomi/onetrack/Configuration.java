/*
 * Stand-in for the usage-statistics SDK's configuration (analytics service, not available here).
 * Holds the settings that app.tracking.OneTrackImpl passes to OneTrack.createInstance.
 */
package com.xiaomi.onetrack;

public class Configuration {
    final String appId;
    final String channel;
    final OneTrack.Mode mode;
    final boolean exceptionCatcherEnable;
    final boolean useCustomPrivacyPolicy;

    Configuration(Builder b) {
        appId = b.appId;
        channel = b.channel;
        mode = b.mode;
        exceptionCatcherEnable = b.exceptionCatcherEnable;
        useCustomPrivacyPolicy = b.useCustomPrivacyPolicy;
    }

    public static class Builder {
        private String appId;
        private String channel;
        private OneTrack.Mode mode = OneTrack.Mode.APP;
        private boolean exceptionCatcherEnable;
        private boolean useCustomPrivacyPolicy;

        public Builder setAppId(String appId) { this.appId = appId; return this; }
        public Builder setChannel(String channel) { this.channel = channel; return this; }
        public Builder setMode(OneTrack.Mode mode) { this.mode = mode; return this; }
        public Builder setExceptionCatcherEnable(boolean enable) { this.exceptionCatcherEnable = enable; return this; }
        public Builder setUseCustomPrivacyPolicy(boolean custom) { this.useCustomPrivacyPolicy = custom; return this; }
        public Configuration build() { return new Configuration(this); }
    }
}
