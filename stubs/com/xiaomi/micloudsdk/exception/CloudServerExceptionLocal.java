// Stands in for the vendor cloud SDK's server exception: an HTTP status from the vendor's cloud
// that the caller may retry (auth and server errors), with its message.
package com.xiaomi.micloudsdk.exception;

public class CloudServerExceptionLocal extends Exception {
    public final int statusCode;

    public CloudServerExceptionLocal(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Authentication failures and server errors come from the cloud itself.
     */
    public static boolean isMiCloudServerException(int status) {
        return status == 400 || status == 401 || status == 403 || status == 406 || status >= 500;
    }
}
