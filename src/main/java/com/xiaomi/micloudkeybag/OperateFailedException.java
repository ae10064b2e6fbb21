/*
 * A checked exception that carries an integer error code. The constants name failure kinds from
 * -100 to -600, but the listener throws it with any nonzero result code, so other values also
 * occur.
 */
package com.xiaomi.micloudkeybag;

public class OperateFailedException extends Exception {
    public static final int ERROR_CHECK_SUPPORT_FAILED = -600;
    public static final int ERROR_DATA_CORRUPT = -500;
    public static final int ERROR_KEY_VERSION_HIGH = -400;
    public static final int ERROR_KEY_VERSION_LOW = -300;
    public static final int ERROR_NO_MASTERKEY = -200;
    public static final int ERROR_UNKNOWN = -100;
    public final int errorCode;

    public OperateFailedException(int errorCode) {
        this.errorCode = errorCode;
    }

    public OperateFailedException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public OperateFailedException(int errorCode, Throwable throwable) {
        super(throwable);
        this.errorCode = errorCode;
    }

    /**
     * Reports only the error code and leaves out the detail message and the cause.
     */
    @Override
    public String toString() {
        return "OperateFailedException, errorCode: " + this.errorCode;
    }
}
