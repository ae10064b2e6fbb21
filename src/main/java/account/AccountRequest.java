/*
 * Holds nine request settings (seven strings and two flags) in immutable fields that are filled
 * only through the nested Builder. Callers set values with chained setters or the builder's public
 * fields, then call build, which passes the builder to the private constructor. The constructor
 * copies each value through the builder's private static accessors. toBuilder goes the other way,
 * seeding a fresh builder from an existing request so that a variant can be made without touching
 * the original.
 */
package account;

public class AccountRequest {
    public final String serviceName;
    public final String userAgent;
    public final String sdkVersion;
    public final String deviceId;
    public final String region;
    public final String locale;
    public final boolean secure;
    public final boolean debug;
    public final String extras;

    /**
     * Reads every value from the builder at this moment; since the values are strings and
     * booleans, later changes to the same builder do not alter a request already built.
     */
    private AccountRequest(Builder builder) {
        this.serviceName = Builder.getServiceName(builder);
        this.userAgent = Builder.getUserAgent(builder);
        this.sdkVersion = Builder.getSdkVersion(builder);
        this.deviceId = Builder.getDeviceId(builder);
        this.region = Builder.getRegion(builder);
        this.locale = Builder.getLocale(builder);
        this.secure = Builder.isSecure(builder);
        this.debug = Builder.isDebug(builder);
        this.extras = Builder.getExtras(builder);
    }

    /**
     * Copies all nine fields into a new Builder, so calling build on the result yields a separate
     * request with equal values; a null request throws NullPointerException on the first field
     * read.
     */
    public static Builder toBuilder(AccountRequest request) {
        return (new Builder()).setServiceName(request.serviceName).setUserAgent(request.userAgent).setSdkVersion(request.sdkVersion).setDeviceId(request.deviceId).setRegion(request.region).setLocale(request.locale).setSecure(request.secure).setDebug(request.debug).setExtras(request.extras);
    }

    /**
     * Mutable staging area whose fields are public, so values can be assigned directly as well as
     * through the setters, and one builder can produce several requests.
     */
    public static class Builder {
        public String serviceName;
        public String userAgent;
        public String sdkVersion;
        public String deviceId;
        public String region;
        public String locale;
        public boolean secure;
        public boolean debug;
        public String extras;

        /**
         * Sets both flags to false explicitly; the string fields start as null, so any setting
         * never given reaches the request as null.
         */
        public Builder() {
            this.secure = false;
            this.debug = false;
        }

        private static String getServiceName(Builder builder) {
            return builder.serviceName;
        }

        private static String getUserAgent(Builder builder) {
            return builder.userAgent;
        }

        private static String getSdkVersion(Builder builder) {
            return builder.sdkVersion;
        }

        private static String getDeviceId(Builder builder) {
            return builder.deviceId;
        }

        private static String getRegion(Builder builder) {
            return builder.region;
        }

        private static String getLocale(Builder builder) {
            return builder.locale;
        }

        private static boolean isSecure(Builder builder) {
            return builder.secure;
        }

        private static boolean isDebug(Builder builder) {
            return builder.debug;
        }

        private static String getExtras(Builder builder) {
            return builder.extras;
        }

        public Builder setServiceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder setSecure(boolean secure) {
            this.secure = secure;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setExtras(String extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Each call creates a new request from the builder's current state.
         */
        public AccountRequest build() {
            return new AccountRequest(this);
        }
    }
}
