/*
 * Empty subclass of the abstract not-complete exception; adds no fields or behavior.
 */
package com.xiaomi.keychainsdk.request;

public class KeyBagProtocol$AsyncOperationInterruptedException extends
        KeyBagProtocol$AsyncOperationNotCompleteException {
}
