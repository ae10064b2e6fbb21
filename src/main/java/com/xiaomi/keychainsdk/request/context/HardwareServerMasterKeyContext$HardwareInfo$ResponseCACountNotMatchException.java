/*
 * Exception recording an expected and an actual count; no message is set, so handlers must read
 * the two fields.
 */
package com.xiaomi.keychainsdk.request.context;

public class HardwareServerMasterKeyContext$HardwareInfo$ResponseCACountNotMatchException extends Exception {
    public final int expect;
    public final int actual;

    public HardwareServerMasterKeyContext$HardwareInfo$ResponseCACountNotMatchException(int expect, int actual) {
        this.expect = expect;
        this.actual = actual;
    }
}
