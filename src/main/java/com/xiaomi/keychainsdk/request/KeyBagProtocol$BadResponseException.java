/*
 * Exception carrying a cause and optionally a message; neither constructor adds fields beyond
 * those Exception stores.
 */
package com.xiaomi.keychainsdk.request;

public class KeyBagProtocol$BadResponseException extends Exception {
    public KeyBagProtocol$BadResponseException(String message, Throwable cause) {
        super(message, cause);
    }

    public KeyBagProtocol$BadResponseException(Throwable cause) {
        super(cause);
    }
}
