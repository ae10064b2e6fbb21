/*
 * Bundles the inputs of an activation call into an immutable object built by the nested Builder.
 * build passes the builder to the private constructor, which copies each value through the
 * builder's static accessors. The constructor also derives phoneNumber and phoneCountry from the
 * phone info object as it stands at that moment. The builder has chained setters for userId, sid,
 * deviceId, nonce, region and the captcha/ticket pair, while phoneInfo, serviceToken, securityKey
 * and extra are assigned through its public fields.
 */
package account;

import com.xiaomi.accountsdk.account.data.ActivatorPhoneInfo;

public class ActivationRequest {
    public final String userId;
    public final ActivatorPhoneInfo phoneInfo;
    public final String phoneNumber;
    public final String phoneCountry;
    public final String serviceToken;
    public final String sid;
    public final String securityKey;
    public final String captcha;
    public final String ticket;
    public final String extra;
    public final String region;
    public final String deviceId;
    public final String nonce;

    private ActivationRequest(Builder builder) {
        this.userId = Builder.getUserId(builder);
        this.phoneInfo = Builder.getPhoneInfo(builder);
        // phoneNumber and phoneCountry come from fields b and c of phoneInfo, read once here; with
        // no phoneInfo both are null, and later changes to that object's fields do not reach this
        // request.
        this.phoneNumber = this.phoneInfo != null ? this.phoneInfo.b : null;
        this.phoneCountry = this.phoneInfo != null ? this.phoneInfo.c : null;
        this.serviceToken = Builder.getServiceToken(builder);
        this.sid = Builder.getSid(builder);
        this.securityKey = Builder.getSecurityKey(builder);
        this.captcha = Builder.getCaptcha(builder);
        this.ticket = Builder.getTicket(builder);
        this.extra = Builder.getExtra(builder);
        this.region = Builder.getRegion(builder);
        this.deviceId = Builder.getDeviceId(builder);
        this.nonce = Builder.getNonce(builder);
    }

    /**
     * Mutable holder whose fields all start as null; any value never set reaches the request as
     * null.
     */
    public static class Builder {
        public String userId;
        public ActivatorPhoneInfo phoneInfo;
        public String serviceToken;
        public String sid;
        public String securityKey;
        public String captcha;
        public String ticket;
        public String extra;
        public String region;
        public String deviceId;
        public String nonce;

        private static String getUserId(Builder builder) {
            return builder.userId;
        }

        private static ActivatorPhoneInfo getPhoneInfo(Builder builder) {
            return builder.phoneInfo;
        }

        private static String getNonce(Builder builder) {
            return builder.nonce;
        }

        private static String getServiceToken(Builder builder) {
            return builder.serviceToken;
        }

        private static String getSid(Builder builder) {
            return builder.sid;
        }

        private static String getSecurityKey(Builder builder) {
            return builder.securityKey;
        }

        private static String getCaptcha(Builder builder) {
            return builder.captcha;
        }

        private static String getTicket(Builder builder) {
            return builder.ticket;
        }

        private static String getExtra(Builder builder) {
            return builder.extra;
        }

        private static String getRegion(Builder builder) {
            return builder.region;
        }

        private static String getDeviceId(Builder builder) {
            return builder.deviceId;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setNonce(String nonce) {
            this.nonce = nonce;
            return this;
        }

        /**
         * Sets captcha and ticket together, so passing null for one of them clears any value it
         * held before.
         */
        public Builder setCaptchaAndTicket(String captcha, String ticket) {
            this.captcha = captcha;
            this.ticket = ticket;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        /**
         * Each call makes a new request from the builder's state at that moment, so one builder
         * can yield several requests.
         */
        public ActivationRequest build() {
            return new ActivationRequest(this);
        }
    }
}
