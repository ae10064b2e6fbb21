/*
 * Holds process-wide static request state: the Android Context, a user agent string, and a
 * RequestEnv that RequestEnvFactory creates when the class loads. The context and environment
 * getters throw IllegalStateException when their field is null. getUserAgent returns whatever was
 * set, which may be null. setContext must run before getContext.
 */
package com.xiaomi.micloudsdk.request.utils;

import android.content.Context;

import auth.Credentials;
import env.RequestEnvFactory;

public class RequestContext {
    public static Context context;
    public static String userAgent;
    /**
     * This field is public, so it can be replaced or set to null directly, which makes the
     * environment getters throw.
     */
    public static RequestEnv requestEnv = RequestEnvFactory.create();

    public interface RequestEnv {
        String getBaseUrl();

        Credentials getCredentials();

        String getRegion();

        String getServiceToken();

        void reset();
    }

    public static Context getContext() {
        if (context != null) {
            return context;
        }
        throw new IllegalStateException("sContext=null! Please call Request.init(Context) at Application onCreate");
    }

    /**
     * Reads requestEnv on every call, so a replacement environment takes effect at once.
     */
    public static String getBaseUrl() {
        if (requestEnv != null) {
            return requestEnv.getBaseUrl();
        }
        throw new IllegalStateException("RequestEnv has not been initialized yet, please call Request.setRequestEnv(RequestEnv) first!");
    }

    public static RequestEnv getRequestEnv() {
        if (requestEnv != null) {
            return requestEnv;
        }
        throw new IllegalStateException("RequestEnv has not been initialized yet, please call Request.setRequestEnv(RequestEnv) first!");
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static void setContext(Context context) {
        RequestContext.context = context;
    }

    public static void setUserAgent(String userAgent) {
        RequestContext.userAgent = userAgent;
    }
}
