// Stands in for the AMap search SDK's AMapException (message and error code).
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The client has not been told the user agreed to the privacy policy. */
    public static final int CODE_AMAP_CLIENT_PRIVACY_NOT_AGREED = 555570;
    /** The search service could not be reached. */
    public static final int CODE_AMAP_CLIENT_NETWORK_EXCEPTION = 1804;

    private final int errorCode;

    public AMapException(String message) {
        this(message, -1);
    }

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
