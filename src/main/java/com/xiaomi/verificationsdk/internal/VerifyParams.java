/*
 * Carries a header string and a body string for a verification request. The values are set through
 * the chained setters of VerifyParamsBuilder, and build copies them into a new VerifyParams, so
 * later builder changes don't reach objects already built. The fields are public and start null,
 * so an unset value stays null.
 */
package com.xiaomi.verificationsdk.internal;

public class VerifyParams {
    public String body;
    public String header;

    public String getHeader() {
        return this.header;
    }

    public VerifyParams(VerifyParamsBuilder verifyParamsBuilder) {
        // Reads through the builder's static accessors, so a null builder throws
        // NullPointerException here.
        this.header = VerifyParamsBuilder.getHeader(verifyParamsBuilder);
        this.body = VerifyParamsBuilder.getBody(verifyParamsBuilder);
    }

    public static class VerifyParamsBuilder {
        public String body;
        public String header;

        public VerifyParams build() {
            return new VerifyParams(this);
        }

        public static String getHeader(VerifyParamsBuilder verifyParamsBuilder) {
            return verifyParamsBuilder.header;
        }

        public static String getBody(VerifyParamsBuilder verifyParamsBuilder) {
            return verifyParamsBuilder.body;
        }

        public VerifyParamsBuilder setBody(String str) {
            this.body = str;
            return this;
        }

        public VerifyParamsBuilder setHeader(String str) {
            this.header = str;
            return this;
        }
    }
}
