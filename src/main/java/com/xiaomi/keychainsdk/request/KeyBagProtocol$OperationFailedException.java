/*
 * Exception that carries an error code, an error message and a retryAfter value in public final
 * fields.
 */
package com.xiaomi.keychainsdk.request;

public class KeyBagProtocol$OperationFailedException extends Exception {
    public final int errCode;
    public final String errMessage;
    public final long retryAfter;

    /**
     * No message or cause reaches Exception, so getMessage returns null and only toString exposes
     * the fields.
     */
    public KeyBagProtocol$OperationFailedException(int errorCode, String errMessage, long retryAfter) {
        this.errCode = errorCode;
        this.errMessage = errMessage;
        this.retryAfter = retryAfter;
    }

    @Override
    public String toString() {
        return "errorCode: " + this.errCode + " errMessage: " + this.errMessage + " retryAfter: " + this.retryAfter;
    }
}
