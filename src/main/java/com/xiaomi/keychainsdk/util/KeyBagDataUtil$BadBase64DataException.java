/*
 * Exception that only wraps a cause; its message is the cause's toString.
 */
package com.xiaomi.keychainsdk.util;

public class KeyBagDataUtil$BadBase64DataException extends Exception {
    public KeyBagDataUtil$BadBase64DataException(Throwable cause) {
        super(cause);
    }
}
