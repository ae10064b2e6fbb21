/*
 * MiLink scan-list callback that keeps the SetPropertyOperation it was created with.
 */
package com.xiaomi.voiceassistant.instruction.impl;

import com.milink.api.v1.MiLinkClientScanListCallback;

public class ScanListListener implements MiLinkClientScanListCallback {
    /**
     * Final, so the constructor assigns it once and it is never reassigned.
     */
    public final SetPropertyOperation outer;

    public ScanListListener(SetPropertyOperation obj) {
        outer = obj;
    }

}
