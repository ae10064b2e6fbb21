/*
 * Holds a verification token and URL that are filled in through a fluent builder; build copies the
 * builder's two fields into a new VerifyInfo.
 */
package com.xiaomi.verificationsdk.internal;

public class VerifyInfo {
    public String verifyToken;
    public String verifyUrl;

    public String getVerifyToken() {
        return this.verifyToken;
    }

    /**
     * Reads through the builder's static accessors, so any field never set on the builder stays
     * null here.
     */
    public VerifyInfo(VerifyInfoBuilder verifyInfoBuilder) {
        this.verifyToken = VerifyInfoBuilder.readToken(verifyInfoBuilder);
        this.verifyUrl = VerifyInfoBuilder.readUrl(verifyInfoBuilder);
    }

    public static class VerifyInfoBuilder {
        public String verifyToken;
        public String verifyUrl;

        public static String readToken(VerifyInfoBuilder verifyInfoBuilder) {
            return verifyInfoBuilder.verifyToken;
        }

        public static String readUrl(VerifyInfoBuilder verifyInfoBuilder) {
            return verifyInfoBuilder.verifyUrl;
        }

        /**
         * Returns the same builder so the setters can be chained before build.
         */
        public VerifyInfoBuilder setVerifyToken(String str) {
            this.verifyToken = str;
            return this;
        }

        public VerifyInfoBuilder setVerifyUrl(String str) {
            this.verifyUrl = str;
            return this;
        }

        public VerifyInfo build() {
            return new VerifyInfo(this);
        }
    }
}
