/*
 * Bundles the inputs of an activator call into an immutable object produced by the nested Builder.
 * build passes the builder to the private constructor, where each field is copied through the
 * builder's static accessors. phoneNumber and phoneCountry are filled in by setPhoneInfo when it
 * is called, not at build time, so they can also be set or overwritten through the builder's
 * public fields.
 */
package account;

import com.xiaomi.accountsdk.account.data.ActivatorPhoneInfo;

public class ActivatorRequest {
    public final String userId;
    public final String serviceToken;
    public final String sid;
    public final String securityKey;
    public final String phoneCountry;
    public final String phoneNumber;
    public final ActivatorPhoneInfo phoneInfo;
    public final String captcha;
    public final String ticket;

    private ActivatorRequest(Builder builder) {
        this.userId = Builder.getUserId(builder);
        this.serviceToken = Builder.getServiceToken(builder);
        this.sid = Builder.getSid(builder);
        this.securityKey = Builder.getSecurityKey(builder);
        this.phoneCountry = Builder.getPhoneCountry(builder);
        this.phoneNumber = Builder.getPhoneNumber(builder);
        this.phoneInfo = Builder.getPhoneInfo(builder);
        this.captcha = Builder.getCaptcha(builder);
        this.ticket = Builder.getTicket(builder);
    }

    public static class Builder {
        public String userId;
        public String serviceToken;
        public String sid;
        public String securityKey;
        public String phoneCountry;
        public String phoneNumber;
        public ActivatorPhoneInfo phoneInfo;
        public String captcha;
        public String ticket;

        private static String getUserId(Builder builder) {
            return builder.userId;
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

        private static String getPhoneCountry(Builder builder) {
            return builder.phoneCountry;
        }

        private static String getPhoneNumber(Builder builder) {
            return builder.phoneNumber;
        }

        private static ActivatorPhoneInfo getPhoneInfo(Builder builder) {
            return builder.phoneInfo;
        }

        private static String getCaptcha(Builder builder) {
            return builder.captcha;
        }

        private static String getTicket(Builder builder) {
            return builder.ticket;
        }

        /**
         * userId and sid are always set as a pair.
         */
        public Builder setUserIdAndSid(String userId, String sid) {
            this.userId = userId;
            this.sid = sid;
            return this;
        }

        public Builder setSecurityKey(String securityKey) {
            this.securityKey = securityKey;
            return this;
        }

        /**
         * Copies fields b and c of the given object into phoneNumber and phoneCountry. Order
         * matters: a later direct assignment to those fields wins over this copy, and an earlier
         * one is overwritten. Passing null clears phoneInfo but keeps whatever phoneNumber and
         * phoneCountry held before.
         */
        public Builder setPhoneInfo(ActivatorPhoneInfo phoneInfo) {
            this.phoneInfo = phoneInfo;
            if (phoneInfo != null) {
                this.phoneNumber = phoneInfo.b;
                this.phoneCountry = phoneInfo.c;
            }

            return this;
        }

        public Builder setCaptcha(String captcha) {
            this.captcha = captcha;
            return this;
        }

        public Builder setTicket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        /**
         * Takes a snapshot of the builder, so later setter calls do not change requests already
         * built.
         */
        public ActivatorRequest build() {
            return new ActivatorRequest(this);
        }
    }
}
