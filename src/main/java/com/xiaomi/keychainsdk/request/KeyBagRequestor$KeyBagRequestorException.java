/*
 * Exception with three constructors: message only, message with cause, or cause only, where
 * Exception takes the message from the cause's toString.
 */
package com.xiaomi.keychainsdk.request;

public class KeyBagRequestor$KeyBagRequestorException extends Exception {

    public KeyBagRequestor$KeyBagRequestorException(String detailMessage) {
        super(detailMessage);
    }

    public KeyBagRequestor$KeyBagRequestorException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

    public KeyBagRequestor$KeyBagRequestorException(Throwable cause) {
        super(cause);
    }
}
