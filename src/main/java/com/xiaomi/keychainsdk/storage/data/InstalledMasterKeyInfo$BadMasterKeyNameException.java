/*
 * Exception built from a message or a cause; with only a cause, the message is the cause's
 * toString.
 */
package com.xiaomi.keychainsdk.storage.data;

public class InstalledMasterKeyInfo$BadMasterKeyNameException extends Exception {
    public InstalledMasterKeyInfo$BadMasterKeyNameException(String message) {
        super(message);
    }

    public InstalledMasterKeyInfo$BadMasterKeyNameException(Throwable cause) {
        super(cause);
    }

}
