/*
 * Checked exception that wraps a cause and can carry an integer code; the cause-only constructor
 * leaves code at 0.
 */
package com.xiaomi.keychainsdk.exception;

public class KeyBagException extends Exception {
    public int code;

    public KeyBagException(Throwable cause) {
        super(cause);
    }

    public KeyBagException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }
}
