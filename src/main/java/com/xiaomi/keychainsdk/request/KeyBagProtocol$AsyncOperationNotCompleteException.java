/*
 * Abstract base with no members, so callers can catch its subclasses through one type.
 */
package com.xiaomi.keychainsdk.request;

public abstract class KeyBagProtocol$AsyncOperationNotCompleteException extends Exception {

}
