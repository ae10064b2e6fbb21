/*
 * Empty subclass of the abstract not-complete exception; adds no state.
 */
package com.xiaomi.keychainsdk.request;

public class KeyBagProtocol$AsyncOperationTimeoutException
        extends KeyBagProtocol$AsyncOperationNotCompleteException {
}
